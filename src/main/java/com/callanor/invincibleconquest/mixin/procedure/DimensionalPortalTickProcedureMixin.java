/*
 * Adds client-side particles to the tick of portal entities whose synced target-dimension value is
 * "InvincibleConquest". Other portals, and levels whose m_5776_ returns false, get no extra
 * particles. Each call emits one inward-drifting particle, a second kind on every fourth f_19797_
 * value and a third on every tenth, so on multiples of 20 all three appear.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.mcreator.invincible.procedures.DimensionalPortalTickProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DimensionalPortalTickProcedure.class, remap = false)
public abstract class DimensionalPortalTickProcedureMixin {
	private static final String CUSTOM_TARGET_DIMENSION = "InvincibleConquest";

	@Inject(method = "execute(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
	private static void invincible_conquest_addon$addCustomPortalParticles(Entity entity, CallbackInfo ci) {
		if (!(entity instanceof DimensionalPortalEntity portal) || !isCustomPortal(portal)) {
			return;
		}

		Level level = portal.m_9236_();
		if (!level.m_5776_()) {
			return;
		}

		// Particles spiral around the portal centre and drift toward it
		RandomSource random = portal.m_217043_();
		// The angle steps 0.28 radians per f_19797_ count plus a random full-turn offset, and the
		// radius is 1.15 to 1.70 blocks.
		double angle = portal.f_19797_ * 0.28D + random.m_188500_() * Math.PI * 2D;
		double radius = 1.15D + random.m_188500_() * 0.55D;
		double particleX = portal.m_20185_() + Math.cos(angle) * radius;
		// Height runs from 1.125 to 3.575 above the portal, centred on 2.35.
		double particleY = portal.m_20186_() + 2.35D + (random.m_188500_() - 0.5D) * 2.45D;
		double particleZ = portal.m_20189_() + Math.sin(angle) * radius;
		// Velocity is 0.018 times the offset back to that centre, so a particle 1.5 blocks out
		// starts moving inward at 0.027.
		level.m_7106_(ParticleTypes.f_123810_, particleX, particleY, particleZ,
				(portal.m_20185_() - particleX) * 0.018D,
				(portal.m_20186_() + 2.35D - particleY) * 0.018D,
				(portal.m_20189_() - particleZ) * 0.018D);

		if (portal.f_19797_ % 4 == 0) {
			level.m_7106_(ParticleTypes.f_123760_,
					portal.m_20185_() + (random.m_188500_() - 0.5D) * 0.60D,
					portal.m_20186_() + 1.75D + random.m_188500_() * 1.20D,
					portal.m_20189_() + (random.m_188500_() - 0.5D) * 0.60D,
					(random.m_188500_() - 0.5D) * 0.15D,
					(random.m_188500_() - 0.5D) * 0.08D,
					(random.m_188500_() - 0.5D) * 0.15D);
		}

		if (portal.f_19797_ % 10 == 0) {
			level.m_7106_(ParticleTypes.f_123771_, particleX, particleY, particleZ, 0.0D, 0.025D, 0.0D);
		}
	}

	private static boolean isCustomPortal(DimensionalPortalEntity portal) {
		// Calling equals on the constant makes a null value count as not custom.
		return CUSTOM_TARGET_DIMENSION.equals(portal.m_20088_().m_135370_(DimensionalPortalEntity.DATA_TargetDimension));
	}
}
