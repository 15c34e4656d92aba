// Stand-in for Minecraft 1.20.1 (Forge runtime names): a status effect kind; its id comes from ForgeRegistries.MOB_EFFECTS.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
	/** category and colour only affect display and are not kept */
	protected MobEffect(MobEffectCategory category, int color) {
	}

	/** applyEffectTick: called on ticks where isDurationEffectTick is true */
	public void m_6742_(LivingEntity entity, int amplifier) {
	}

	/** isDurationEffectTick */
	public boolean m_6584_(int duration, int amplifier) {
		return false;
	}

	@Override
	public String toString() {
		ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
		return id != null ? id.toString() : super.toString();
	}
}
