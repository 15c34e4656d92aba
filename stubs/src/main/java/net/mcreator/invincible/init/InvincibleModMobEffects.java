// Stand-in for the base mod invincible: its mob effects.
package net.mcreator.invincible.init;

import net.mcreator.invincible.InvincibleMod;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class InvincibleModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, InvincibleMod.MODID);
	// Marks a player hanging on a web line.
	public static final RegistryObject<MobEffect> WEB_ACTIVE = REGISTRY.register("web_active", () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xEEEEEE) {
	});
}
