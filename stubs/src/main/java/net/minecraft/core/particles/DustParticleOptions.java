// Stand-in for Minecraft 1.20.1 (Forge runtime names): coloured dust particle (RGB 0..1 and a size).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
	private final Vector3f color;
	private final float scale;

	public DustParticleOptions(Vector3f color, float scale) {
		this.color = color;
		this.scale = scale;
	}

	@Override
	public ParticleType<DustParticleOptions> m_6012_() {
		return ParticleTypes.f_123805_;
	}

	@Override
	public String toString() {
		return m_6012_() + " " + color.x + " " + color.y + " " + color.z + " " + scale;
	}
}
