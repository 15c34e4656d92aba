// Stand-in for the base mod invincible: the keys of its two creative tabs (the loader builds their contents).
package net.mcreator.invincible.init;

import net.mcreator.invincible.InvincibleMod;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

public class InvincibleModTabs {
	public static final ResourceKey<CreativeModeTab> INVINCIBLE_MOBS = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(InvincibleMod.MODID, "invincible_mobs"));
	public static final ResourceKey<CreativeModeTab> INVINCIBLE_ITEMS = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(InvincibleMod.MODID, "invincible_items"));
}
