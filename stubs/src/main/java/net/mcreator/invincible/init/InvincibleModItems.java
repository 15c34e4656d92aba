// Stand-in for the base mod invincible: its items.
package net.mcreator.invincible.init;

import net.mcreator.invincible.InvincibleMod;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class InvincibleModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, InvincibleMod.MODID);
	public static final RegistryObject<Item> FLAXAN_GUN = REGISTRY.register("flaxan_gun", () -> new Item(new Item.Properties().m_41487_(1)));
}
