// Stand-in for the base mod invincible: its particle types.
package net.mcreator.invincible.init;

import net.mcreator.invincible.InvincibleMod;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class InvincibleModParticleTypes {
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, InvincibleMod.MODID);
	public static final RegistryObject<SimpleParticleType> WEB_PARTICLE = REGISTRY.register("web_particle", () -> new SimpleParticleType(false));
}
