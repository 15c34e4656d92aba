// Stand-in for Minecraft 1.20.1 (Forge runtime names): the vanilla particle types the game uses, registered under their ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
	/** HEART */
	public static final SimpleParticleType f_123750_ = simple("heart");
	/** PORTAL */
	public static final SimpleParticleType f_123760_ = simple("portal");
	/** WITCH */
	public static final SimpleParticleType f_123771_ = simple("witch");
	/** CLOUD */
	public static final SimpleParticleType f_123796_ = simple("cloud");
	/** CRIT */
	public static final SimpleParticleType f_123797_ = simple("crit");
	/** END_ROD */
	public static final SimpleParticleType f_123810_ = simple("end_rod");
	/** DUST */
	public static final ParticleType<DustParticleOptions> f_123805_ = register("dust", new ParticleType<>(false));

	private ParticleTypes() {
	}

	private static SimpleParticleType simple(String name) {
		return register(name, new SimpleParticleType(false));
	}

	private static <T extends ParticleType<?>> T register(String name, T type) {
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(name), type);
		return type;
	}
}
