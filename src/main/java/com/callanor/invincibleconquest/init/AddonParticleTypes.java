/*
 * Registers twelve particle types under the "invincible_conquest_addon" namespace through one
 * deferred register. Each field is a holder that resolves to its particle type only after the
 * register has been attached to an event bus by register and the registry event has run. Every
 * type is a plain SimpleParticleType with no extra data.
 */
package com.callanor.invincibleconquest.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class AddonParticleTypes {
	/**
	 * Every holder below is added to this register when the class loads, so all of them must be
	 * declared before register hands the register to the bus.
	 */
	public static final DeferredRegister<ParticleType<?>> REGISTRY =
			DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "invincible_conquest_addon");

	/**
	 * The false argument is the override-limiter flag, so none of these particles bypass the
	 * client's usual particle limits; the same holds for every entry below.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ATOMIC_SPARK =
			REGISTRY.register("atomic_spark", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ATOMIC_RING =
			REGISTRY.register("atomic_ring", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ATOMIC_MIST =
			REGISTRY.register("atomic_mist", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WEB_PULSE =
			REGISTRY.register("web_pulse", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPEED_TRAIL =
			REGISTRY.register("speed_trail", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPEED_RING =
			REGISTRY.register("speed_ring", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TECH_FLASH =
			REGISTRY.register("tech_flash", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TECH_SMOKE =
			REGISTRY.register("tech_smoke", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PORTAL_RIFT =
			REGISTRY.register("portal_rift", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PORTAL_SPARK =
			REGISTRY.register("portal_spark", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MISSION_MARK =
			REGISTRY.register("mission_mark", () -> new SimpleParticleType(false));

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MISSION_FAIL =
			REGISTRY.register("mission_fail", () -> new SimpleParticleType(false));

	private AddonParticleTypes() {
	}

	/**
	 * Must be called once with the mod event bus during mod construction; a holder read before the
	 * registry event has fired has no value yet.
	 */
	public static void register(IEventBus eventBus) {
		REGISTRY.register(eventBus);
	}
}
