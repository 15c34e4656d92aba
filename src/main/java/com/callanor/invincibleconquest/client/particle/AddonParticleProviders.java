/*
 * Client-only mod-bus listener that binds each addon particle type to its AddonGlowParticle
 * factory when the game asks for particle providers. register(event) lists the pairs. The private
 * helper registers a sprite-set provider: once the game hands over the sprites loaded for a type,
 * it builds a provider that forwards each spawn request, plus those sprites, to the factory.
 * Factory exists because the factories take the sprite set as an extra last parameter, which the
 * game's provider signature lacks.
 */
package com.callanor.invincibleconquest.client.particle;

import com.callanor.invincibleconquest.init.AddonParticleTypes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "invincible_conquest_addon", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class AddonParticleProviders {

    /**
     * Holds only static event handling, so instances are never created.
     */
    private AddonParticleProviders() {
    }

    @SubscribeEvent
    public static void register(RegisterParticleProvidersEvent event) {
        register(event, AddonParticleTypes.ATOMIC_SPARK.get(), AddonGlowParticle::atomicSpark);
        register(event, AddonParticleTypes.ATOMIC_RING.get(), AddonGlowParticle::atomicRing);
        register(event, AddonParticleTypes.ATOMIC_MIST.get(), AddonGlowParticle::atomicMist);
        register(event, AddonParticleTypes.WEB_PULSE.get(), AddonGlowParticle::webPulse);
        register(event, AddonParticleTypes.SPEED_TRAIL.get(), AddonGlowParticle::speedTrail);
        register(event, AddonParticleTypes.SPEED_RING.get(), AddonGlowParticle::speedRing);
        register(event, AddonParticleTypes.TECH_FLASH.get(), AddonGlowParticle::techFlash);
        register(event, AddonParticleTypes.TECH_SMOKE.get(), AddonGlowParticle::techSmoke);
        register(event, AddonParticleTypes.PORTAL_RIFT.get(), AddonGlowParticle::portalRift);
        register(event, AddonParticleTypes.PORTAL_SPARK.get(), AddonGlowParticle::portalSpark);
        register(event, AddonParticleTypes.MISSION_MARK.get(), AddonGlowParticle::missionMark);
        register(event, AddonParticleTypes.MISSION_FAIL.get(), AddonGlowParticle::missionFail);
    }

    private static void register(RegisterParticleProvidersEvent event, SimpleParticleType particleType, Factory factory) {
        // The outer lambda runs once per type and receives its sprite set. The inner one runs for
        // each spawn and passes that captured set along.
        event.registerSpriteSet(particleType, sprites -> (type, level, x, y, z, xSpeed, ySpeed, zSpeed) ->
                factory.create((SimpleParticleType) type, level, x, y, z, xSpeed, ySpeed, zSpeed, sprites));
    }

    @FunctionalInterface
    private interface Factory {
        /**
         * Mirrors the provider's creation parameters with the sprite set appended, matching the
         * AddonGlowParticle static factories so they fit as method references.
         */
        Particle create(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xSpeed,
                double ySpeed,
                double zSpeed,
                SpriteSet sprites
        );
    }
}
