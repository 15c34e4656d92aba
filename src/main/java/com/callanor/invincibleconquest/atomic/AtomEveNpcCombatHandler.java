/*
 * Drives attacks for mobs whose entity id marks them as Atom Eve, on the server, once per living
 * tick. Each tick the handler finds the mob's live target and counts down a cooldown kept in the
 * mob's persistent data. It then adjusts flight and spacing. Once the cooldown is spent and the
 * target is within 30 blocks, it casts a point-blank repulsion burst or a ranged blast. Either
 * cast deals damage, knocks the target back, plays sound and particles, and stores a fresh random
 * cooldown.
 */
package com.callanor.invincibleconquest.atomic;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class AtomEveNpcCombatHandler {
	/**
	 * Persistent-data key for the tick countdown; a missing key reads as 0, so a fresh mob may
	 * cast at once.
	 */
	private static final String COOLDOWN_TAG = "InvincibleConquestAddonAtomEvePowerCooldown";

	private AtomEveNpcCombatHandler() {
	}

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		// Only mobs in a server level are handled, so damage and movement never run on the client.
		if (!(event.getEntity() instanceof Mob mob) || !(event.getEntity().m_9236_() instanceof ServerLevel serverLevel))
			return;
		if (!isAtomEve(mob))
			return;

		LivingEntity target = mob.m_5448_();
		// Without a living target, gravity is restored and the cooldown stays frozen, since the
		// countdown below is never reached.
		if (target == null || !target.m_6084_()) {
			mob.m_20242_(false);
			return;
		}

		// The value read here, not the decremented one, decides casting below: a stored 1 becomes
		// 0 this tick, and the cast happens on the next tick.
		int cooldown = mob.getPersistentData().m_128451_(COOLDOWN_TAG);
		if (cooldown > 0)
			mob.getPersistentData().m_128405_(COOLDOWN_TAG, cooldown - 1);

		double distance = Math.sqrt(Math.max(0.0D, mob.m_20280_(target)));
		// Spacing runs before the cooldown check, so the mob keeps moving while it waits.
		keepCastingDistance(mob, target, distance);

		if (cooldown > 0 || distance > 30.0D)
			return;

		// Under 4 blocks the burst replaces the blast; its cooldown is 24 to 35 ticks, since
		// nextInt(12) yields 0 to 11, while the blast below gets 32 to 47.
		if (distance < 4.0D) {
			castRepulsionBurst(serverLevel, mob, target);
			mob.getPersistentData().m_128405_(COOLDOWN_TAG, 24 + mob.m_217043_().m_188503_(12));
			return;
		}

		castAtomicBlast(serverLevel, mob, target);
		mob.getPersistentData().m_128405_(COOLDOWN_TAG, 32 + mob.m_217043_().m_188503_(16));
	}

	private static boolean isAtomEve(Mob mob) {
		ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
		String id = key == null ? "" : key.toString();
		// Matches the exact id or any id in the invincible namespace that contains atom_eve; an
		// unregistered type yields a string that fails both tests.
		return "invincible:atom_eve".equals(id) || id.startsWith("invincible:") && id.contains("atom_eve");
	}

	/**
	 * Changes velocity only. Between 7 and 12 blocks, and from 24 up, velocity is left alone; from
	 * 28 to 30 the mob can still cast but falls under gravity.
	 */
	private static void keepCastingDistance(Mob mob, LivingEntity target, double distance) {
		// Float while the target is in range; back off when it gets close, drift closer when it is far.
		mob.m_20242_(distance < 28.0D);

		if (distance < 7.0D) {
			Vec3 away = mob.m_20182_().m_82546_(target.m_20182_());
			// If the positions coincide there is no direction away, so the mob backs off opposite
			// its look direction.
			if (away.m_82556_() < 0.001D)
				away = mob.m_20154_().m_82490_(-1D);

			Vec3 push = away.m_82541_().m_82490_(0.44D).m_82520_(0.0D, 0.24D, 0.0D);
			// Keeping 45% of the old velocity and adding 0.44 each tick, the horizontal speed away
			// settles near 0.44 / 0.55 = 0.8.
			mob.m_20256_(mob.m_20184_().m_82490_(0.45D).m_82549_(push));
			return;
		}

		if (distance > 12.0D && distance < 24.0D) {
			Vec3 toTarget = target.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
			// Climbs while below a point three blocks above the target's feet and sinks slowly
			// above it, so the mob hovers near that height.
			double verticalLift = target.m_20186_() + 3.0D > mob.m_20186_() ? 0.08D : -0.02D;
			mob.m_20256_(mob.m_20184_().m_82490_(0.55D).m_82549_(toTarget.m_82490_(0.12D)).m_82520_(0.0D, verticalLift, 0.0D));
		}
	}

	private static void castAtomicBlast(ServerLevel level, Mob mob, LivingEntity target) {
		Vec3 start = mob.m_146892_().m_82549_(mob.m_20154_().m_82541_().m_82490_(0.45D));
		Vec3 targetCenter = target.m_20191_().m_82399_();
		Vec3 direction = targetCenter.m_82546_(start).m_82541_();
		// Scales with the caster's max health and is capped at 20: max health 50 gives 10 + 6 =
		// 16, and about 83.3 or more gives 20.
		float damage = (float) (10.0D + Math.min(10.0D, mob.m_21233_() * 0.12F));

		mob.m_21011_(InteractionHand.MAIN_HAND, true);
		target.m_6469_(mob.m_269291_().m_269104_(mob, mob), damage);
		target.m_5997_(direction.f_82479_ * 0.75D, 0.20D + Math.max(0.0D, direction.f_82480_) * 0.25D, direction.f_82481_ * 0.75D);

		level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 0.9F, 1.55F);
		level.m_5594_(null, target.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 0.42F, 1.75F);

		// Particle puffs sit every 1.35 blocks, from 1.35 to 6.75 blocks along the aim line,
		// however far the target is.
		for (int i = 1; i <= 5; i++) {
			Vec3 p = start.m_82549_(direction.m_82490_(i * 1.35D));
			level.m_8767_(ParticleTypes.f_123750_, p.f_82479_, p.f_82480_, p.f_82481_, 5, 0.16D, 0.16D, 0.16D, 0.035D);
		}
		level.m_8767_(ParticleTypes.f_123810_, targetCenter.f_82479_, targetCenter.f_82480_, targetCenter.f_82481_, 8, 0.45D, 0.38D, 0.45D, 0.035D);
	}

	private static void castRepulsionBurst(ServerLevel level, Mob mob, LivingEntity target) {
		Vec3 away = target.m_20182_().m_82546_(mob.m_20182_());
		if (away.m_82556_() < 0.001D)
			away = mob.m_20154_();
		away = away.m_82541_();

		// Capped at 16: max health 50 gives 8 + 4 = 12.
		float damage = (float) (8.0D + Math.min(8.0D, mob.m_21233_() * 0.08F));
		mob.m_21011_(InteractionHand.MAIN_HAND, true);
		target.m_6469_(mob.m_269291_().m_269104_(mob, mob), damage);
		target.m_5997_(away.f_82479_ * 1.25D, 0.42D, away.f_82481_ * 1.25D);
		// The caster recoils 0.18 back from the target and 0.18 up, added to its current velocity.
		mob.m_20256_(mob.m_20184_().m_82549_(away.m_82490_(-0.18D)).m_82520_(0.0D, 0.18D, 0.0D));

		Vec3 center = mob.m_20191_().m_82399_();
		level.m_5594_(null, mob.m_20183_(), SoundEvents.f_144243_, SoundSource.HOSTILE, 0.85F, 1.55F);
		level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_, center.f_82481_, 18, 0.65D, 0.45D, 0.65D, 0.035D);
		level.m_8767_(ParticleTypes.f_123750_, center.f_82479_, center.f_82480_, center.f_82481_, 22, 0.75D, 0.55D, 0.75D, 0.045D);
	}
}
