// Stand-in for Minecraft 1.20.1 (Forge runtime names): a kind of particle; its id comes from ForgeRegistries.PARTICLE_TYPES.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleType<T extends ParticleOptions> {
	/** overrideLimiter (always show) is not modelled */
	public ParticleType(boolean overrideLimiter) {
	}

	@Override
	public String toString() {
		ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(this);
		return id != null ? id.toString() : super.toString();
	}
}
