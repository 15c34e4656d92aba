// Stand-in for Minecraft 1.20.1 (Forge runtime names): a particle to show (its type plus any parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
	/** getType */
	ParticleType<?> m_6012_();
}
