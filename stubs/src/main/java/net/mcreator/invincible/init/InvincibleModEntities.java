// Stand-in for the base mod invincible: its entity types.
package net.mcreator.invincible.init;

import java.util.List;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.entity.AtomBarrierEntity;
import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.mcreator.invincible.entity.InvincibleNpcEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class InvincibleModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, InvincibleMod.MODID);
	public static final RegistryObject<EntityType<AtomBarrierEntity>> ATOM_BARRIER = REGISTRY.register("atom_barrier",
			() -> EntityType.Builder.<AtomBarrierEntity>m_20704_(AtomBarrierEntity::new, MobCategory.MISC).m_20699_(1.2F, 1.8F).m_20712_("atom_barrier"));
	public static final RegistryObject<EntityType<DimensionalPortalEntity>> DIMENSIONAL_PORTAL = REGISTRY.register("dimensional_portal",
			() -> EntityType.Builder.<DimensionalPortalEntity>m_20704_(DimensionalPortalEntity::new, MobCategory.MISC).m_20699_(2.0F, 4.0F).m_20712_("dimensional_portal"));

	// The characters; all share one plain mob class.
	private static final List<String> NPCS = List.of("atom_eve", "tech_jacket", "anissa", "cecil", "invincible_mark", "rex_splode", "dupli_kate", "multi_paul", "mauler",
			"angstrom", "battle_beast", "viltrumite_male", "viltrumite_female", "flaxan_soldier", "flaxan_gunman", "martian", "martian_spearman", "omniman",
			"invincible_blue_mark", "omni_mark", "sinister_invincible", "mohawk_invincible", "veil_invincible", "maskless_invincible", "full_mask_invincible");

	static {
		for (String name : NPCS)
			REGISTRY.register(name, () -> EntityType.Builder.<InvincibleNpcEntity>m_20704_(InvincibleNpcEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.8F).m_20712_(name));
	}
}
