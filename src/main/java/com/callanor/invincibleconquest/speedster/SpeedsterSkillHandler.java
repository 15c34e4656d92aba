/*
 * Runs the Speedster ability's five skills. A key press goes to handleSpeedsterSkillKey, which
 * checks the player's ability, the move in that slot, whether it is unlocked and whether its
 * cooldown is free, then hands off to one skill method. Each skill method applies effects,
 * particles and sound, and sets a new cooldown; the changed variables are then synced. Velocity
 * and Phase Step also store a tick counter in the player's persistent data. onPlayerTick counts
 * these counters down and draws their visuals, and onLivingIncomingDamage blocks damage while the
 * phase counter is above zero.
 */
package com.callanor.invincibleconquest.speedster;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;
import com.callanor.invincibleconquest.init.AddonParticleTypes;
import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.network.InvincibleConquestModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class SpeedsterSkillHandler {
	private static final String VELOCITY = "Velocity";
	private static final String LIGHTNING_DASH = "Lightning Dash";
	private static final String CYCLONE_SPIN = "Cyclone Spin";
	private static final String PHASE_STEP = "Phase Step";
	private static final String OVERDRIVE = "Overdrive";
	/**
	 * Keys for the per-player countdowns in persistent data. getInt reads a missing key as 0, so a
	 * player who never cast these skills counts as inactive.
	 */
	private static final String VELOCITY_TICKS = "InvincibleConquestAddonVelocityTicks";
	private static final String PHASE_TICKS = "InvincibleConquestAddonPhaseTicks";

	private SpeedsterSkillHandler() {
	}

	/**
	 * Returns false when the entity is not a server player, the ability is not Speedster (case
	 * ignored), or the slot holds none of the five moves. Otherwise it returns true, even when it
	 * only shows a locked or cooldown message.
	 */
	public static boolean handleSpeedsterSkillKey(LevelAccessor world, double x, double y, double z, Entity entity, int keyIndex) {
		if (!(entity instanceof ServerPlayer player))
			return false;
		InvincibleConquestModVariables.PlayerVariables variables = player.getData(InvincibleConquestModVariables.PLAYER_VARIABLES);
		if (!"Speedster".equalsIgnoreCase(variables.PlayerAbility))
			return false;
		String move = AbilityMenuHooks.selectedSkillInSlot(variables, keyIndex);
		if (!isSpeedsterSkill(move))
			return false;
		if (!AbilityMenuHooks.isUnlockedOrFree(player, variables, move)) {
			player.displayClientMessage(Component.literal("Locked: " + move + "."), true);
			return true;
		}
		if (!AbilityCooldowns.isCooldownFree(player, variables, keyIndex)) {
			// Cooldown ticks become whole seconds, rounded up: 21 ticks gives 1.05, which shows as
			// "2s".
			player.displayClientMessage(Component.literal(move + " cooldown: "
					+ (int) Math.ceil(AbilityCooldowns.cooldown(variables, keyIndex) / 20.0) + "s"), true);
			return true;
		}
		ServerLevel level = player.serverLevel();
		switch (move) {
			case VELOCITY -> velocity(level, player, variables, keyIndex);
			case LIGHTNING_DASH -> lightningDash(level, player, variables, keyIndex);
			case CYCLONE_SPIN -> cycloneSpin(level, player, variables, keyIndex);
			case PHASE_STEP -> phaseStep(level, player, variables, keyIndex);
			case OVERDRIVE -> overdrive(level, player, variables, keyIndex);
			// isSpeedsterSkill has already limited move to the five cases above.
			default -> {
				return false;
			}
		}
		// Runs only after a skill was cast, so the cooldown that skill just set goes out with the
		// synced variables.
		variables.syncPlayerVariables(player);
		return true;
	}

	/**
	 * Overwrites any earlier ability and skill table with no check. The table lists the five move
	 * names joined by " , ". A null entity is ignored.
	 */
	public static void applyDefaultMenuSkills(Entity entity) {
		if (entity == null)
			return;
		InvincibleConquestModVariables.PlayerVariables variables = entity.getData(InvincibleConquestModVariables.PLAYER_VARIABLES);
		variables.PlayerAbility = "Speedster";
		variables.PlayerAbilityTable = "Velocity , Lightning Dash , Cyclone Spin , Phase Step , Overdrive";
		variables.syncPlayerVariables(entity);
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		// The counter drops by one each tick while positive, so a value of 180 keeps the trail and
		// pulses going for 180 ticks.
		int velocityTicks = player.getPersistentData().getInt(VELOCITY_TICKS);
		if (velocityTicks > 0) {
			player.getPersistentData().putInt(VELOCITY_TICKS, velocityTicks - 1);
			// The trail point sits 0.8 blocks behind the player along the look direction and 0.55
			// blocks up.
			Vec3 behind = player.position().subtract(player.getLookAngle().normalize().scale(0.8)).add(0.0, 0.55, 0.0);
			player.serverLevel().sendParticles(AddonParticleTypes.SPEED_TRAIL.get(), behind.x, behind.y, behind.z, 8, 0.25, 0.35, 0.25, 0.06);
			// Uses the player's tickCount, not the counter. Any 180 ticks in a row hold 30
			// multiples of 6, so one cast of Velocity gives 30 pulses of 2 damage within 1.5
			// blocks of the bounding box.
			if (player.tickCount % 6 == 0)
				damageNearby(player.serverLevel(), player, 1.5, 2f);
		}
		int phaseTicks = player.getPersistentData().getInt(PHASE_TICKS);
		if (phaseTicks > 0) {
			player.getPersistentData().putInt(PHASE_TICKS, phaseTicks - 1);
			player.serverLevel().sendParticles(AddonParticleTypes.SPEED_RING.get(), player.getX(), player.getY() + 0.8, player.getZ(), 4, 0.25, 0.35, 0.25, 0.01);
		}
	}

	@SubscribeEvent
	public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		// While phasing, all incoming damage is ignored
		if (player.getPersistentData().getInt(PHASE_TICKS) > 0) {
			event.setCanceled(true);
			// This burst plays once for each hit that is cancelled.
			player.serverLevel().sendParticles(AddonParticleTypes.SPEED_TRAIL.get(), player.getX(), player.getY() + 1.0, player.getZ(), 18, 0.5, 0.6, 0.5, 0.05);
		}
	}

	/**
	 * Names must match exactly, case included; a null move returns false.
	 */
	private static boolean isSpeedsterSkill(String move) {
		return VELOCITY.equals(move) || LIGHTNING_DASH.equals(move) || CYCLONE_SPIN.equals(move)
				|| PHASE_STEP.equals(move) || OVERDRIVE.equals(move);
	}

	private static void velocity(ServerLevel level, ServerPlayer player, InvincibleConquestModVariables.PlayerVariables variables, int keyIndex) {
		// The counter uses the same 180 ticks as the Speed and Jump effects, so the trail and the
		// buffs end together. The cooldown of 320 ticks shows as 16s.
		player.getPersistentData().putInt(VELOCITY_TICKS, 180);
		player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 180, 5, false, true, true));
		player.addEffect(new MobEffectInstance(MobEffects.JUMP, 180, 1, false, true, true));
		level.playSound(null, player.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_3.value(), SoundSource.PLAYERS, 0.9f, 1.7f);
		AbilityCooldowns.set(variables, keyIndex, 320);
	}

	private static void lightningDash(ServerLevel level, ServerPlayer player, InvincibleConquestModVariables.PlayerVariables variables, int keyIndex) {
		Vec3 look = player.getLookAngle().normalize();
		player.setDeltaMovement(look.scale(3.0).add(0.0, 0.18, 0.0));
		// Marks the player so the new velocity is sent to the client; without it the server-side
		// launch may not move the player.
		player.hurtMarked = true;
		// Fourteen points spaced 0.7 apart draw a line of particles reaching 9.8 blocks ahead.
		for (int i = 1; i <= 14; i++) {
			Vec3 point = player.position().add(look.scale(i * 0.7)).add(0.0, 0.8, 0.0);
			level.sendParticles(AddonParticleTypes.SPEED_TRAIL.get(), point.x, point.y, point.z, 5, 0.18, 0.25, 0.18, 0.04);
		}
		// The launch has only set velocity and has not moved the player yet, so the hit area is
		// measured from where the dash starts.
		damageInFront(level, player, look, 8.0, 5f);
		level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.55f, 1.8f);
		AbilityCooldowns.set(variables, keyIndex, 200);
	}

	private static void cycloneSpin(ServerLevel level, ServerPlayer player, InvincibleConquestModVariables.PlayerVariables variables, int keyIndex) {
		// Hits every living entity other than the caster within 4 blocks of the caster's bounding
		// box, for 6 damage. Each one is pushed 1.2 outward from the caster and 0.35 up; a target
		// at the caster's exact position gets only the upward part.
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(4.0), entity -> entity != player && entity.isAlive())) {
			entity.hurt(player.damageSources().playerAttack(player), 6f);
			Vec3 push = entity.position().subtract(player.position()).normalize().scale(1.2).add(0.0, 0.35, 0.0);
			entity.push(push.x, push.y, push.z);
		}
		level.sendParticles(AddonParticleTypes.SPEED_RING.get(), player.getX(), player.getY() + 1.0, player.getZ(), 20, 2.2, 0.5, 2.2, 0.04);
		level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1f, 1.3f);
		AbilityCooldowns.set(variables, keyIndex, 280);
	}

	private static void phaseStep(ServerLevel level, ServerPlayer player, InvincibleConquestModVariables.PlayerVariables variables, int keyIndex) {
		// 70 ticks of damage immunity line up with the 70-tick Invisibility and Speed effects. The
		// immunity itself comes from onLivingIncomingDamage checking this counter.
		player.getPersistentData().putInt(PHASE_TICKS, 70);
		player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 70, 0, false, true, true));
		player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 70, 3, false, true, true));
		level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7f, 1.8f);
		AbilityCooldowns.set(variables, keyIndex, 360);
	}

	private static void overdrive(ServerLevel level, ServerPlayer player, InvincibleConquestModVariables.PlayerVariables variables, int keyIndex) {
		// Sets no tick counter, so onPlayerTick adds nothing. Strength ends after 160 ticks, 60
		// before Speed and Haste.
		player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 220, 3, false, true, true));
		player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 220, 2, false, true, true));
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 160, 1, false, true, true));
		level.sendParticles(AddonParticleTypes.SPEED_TRAIL.get(), player.getX(), player.getY() + 1.0, player.getZ(), 48, 0.9, 1.0, 0.9, 0.08);
		level.playSound(null, player.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.8f, 1.6f);
		AbilityCooldowns.set(variables, keyIndex, 560);
	}

	private static void damageNearby(ServerLevel level, ServerPlayer player, double radius, float damage) {
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), entity -> entity != player && entity.isAlive()))
			entity.hurt(player.damageSources().playerAttack(player), damage);
	}

	private static void damageInFront(ServerLevel level, ServerPlayer player, Vec3 look, double range, float damage) {
		// The box is the bounding box stretched 8 blocks along the look direction, then grown by
		// 1.8 on every side. The dot test below needs a cosine above 0.35, which keeps targets
		// within about 69.5 degrees of the look direction; a target directly to the side, with dot
		// 0, is skipped.
		AABB area = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.8);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area, entity -> entity != player && entity.isAlive())) {
			// Only hit targets roughly in the look direction
			if (entity.position().subtract(player.position()).normalize().dot(look) > 0.35)
				entity.hurt(player.damageSources().playerAttack(player), damage);
		}
	}
}
