/*
 * Implements a melee "Chop" skill for Viltrumite players on ability bar 1, slot 4. The key handler
 * toggles a held flag in the player's capability variables. On the server, a fresh press runs
 * useChop, which checks the slot-4 cooldown and picks the nearest living entity near the look ray.
 * It then hits that entity hard enough to kill it, forcing death if it survives, knocks it back
 * and plays effects. Variable and cooldown changes are synced after each update.
 */
package com.callanor.invincibleconquest.viltrumite;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;
import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;

import java.util.Comparator;
import java.util.Optional;

import net.mcreator.invincible.network.InvincibleModVariables.PlayerVariables;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import static net.mcreator.invincible.network.InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY;

public final class ViltrumiteSkillHandler {
	private static final String VILTRUMITE_RACE = "Viltrumite";
	private static final String CHOP = "Chop";
	private static final int CHOP_COOLDOWN_TICKS = 80;
	private static final double CHOP_RANGE = 5.25;
	private static final double CHOP_RADIUS = 1.35;

	private ViltrumiteSkillHandler() {
	}

	/**
	 * Returns true whenever the press belongs to Chop, so the caller can treat it as consumed. A
	 * press while KeyHeld is set or InputDelay is nonzero only clears KeyHeld and casts nothing,
	 * so holding the key fires once.
	 */
	public static boolean handleViltrumiteSkillKey(LevelAccessor level, double x, double y, double z, Entity player, int slot) {
		if (slot != 4 || !isChopKey(player, slot))
			return false;
		PlayerVariables playerVariables = variables(player);
		if (playerVariables == null)
			return false;
		if (playerVariables.KeyHeld || playerVariables.InputDelay != 0.0) {
			if (playerVariables.KeyHeld) {
				playerVariables.KeyHeld = false;
				if (!player.m_9236_().m_5776_())
					playerVariables.syncPlayerVariables(player);
			}
			return true;
		}
		playerVariables.KeyHeld = true;
		playerVariables.MoveSelected = CHOP;
		if (!player.m_9236_().m_5776_()) {
			playerVariables.syncPlayerVariables(player);
			if (player instanceof ServerPlayer serverPlayer)
				useChop(serverPlayer, playerVariables);
		}
		return true;
	}

	private static boolean isChopKey(Entity player, int slot) {
		if (player == null)
			return false;
		PlayerVariables playerVariables = variables(player);
		// AbilityBar is a double, and rounding lets values from 0.5 up to just under 1.5 count as
		// bar 1.
		if (playerVariables == null || !VILTRUMITE_RACE.equalsIgnoreCase(playerVariables.Race) || Math.round(playerVariables.AbilityBar) != 1L)
			return false;
		return CHOP.equalsIgnoreCase(moveName(playerVariables, slot));
	}

	private static void useChop(ServerPlayer player, PlayerVariables playerVariables) {
		double cooldown = AbilityCooldowns.cooldown(player, playerVariables.Cooldown4);
		if (cooldown > 0.0) {
			displayCooldown(player, cooldown);
			return;
		}
		Optional<LivingEntity> optionalTarget = findLookTarget(player.m_284548_(), player, CHOP_RANGE, CHOP_RADIUS);
		player.m_21011_(InteractionHand.MAIN_HAND, true);
		if (optionalTarget.isEmpty()) {
			player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.55F, 1.45F);
			// A miss still costs a 20-tick cooldown, a quarter of the 80-tick cooldown after a
			// hit.
			setCooldown(player, playerVariables, 20);
			return;
		}
		LivingEntity target = optionalTarget.get();
		Vec3 push = target.m_20182_().m_82546_(player.m_20182_());
		// When the target sits almost exactly at the player's position, the offset has no usable
		// direction, so the look vector is used instead.
		if (push.m_82556_() < 1.0E-3)
			push = player.m_20154_().m_82541_();
		else
			push = push.m_82541_();
		// The damage is never below 200. The Power bonus is Power times 2, capped at 180: Power 50
		// adds 100, and Power 90 or more adds the full 180.
		float damage = Math.max(200.0F, target.m_21233_() + target.m_21223_() + 80.0F + (float) Math.min(180.0, playerVariables.Power * 2.0));
		target.m_6469_(player.m_269291_().m_269075_(player), damage);
		// Force the kill if the target survived the hit. A second hit would be refused (the target
		// is dying and still hurt-immune), so the death itself runs, credited to the player.
		if (target.m_6084_()) {
			target.m_21153_(0.0F);
			target.m_6667_(player.m_269291_().m_269075_(player));
		}
		target.m_5997_(push.f_82479_ * 0.75, 0.18, push.f_82481_ * 0.75);
		ServerLevel level = player.m_284548_();
		level.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(), 18, 0.35, 0.55, 0.35, 0.02);
		level.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(), 12, 0.25, 0.35, 0.25, 0.04);
		level.m_5594_(null, target.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.9F, 0.75F);
		setCooldown(player, playerVariables, CHOP_COOLDOWN_TICKS);
	}

	// Nearest living entity whose body center lies within radius of the look ray
	private static Optional<LivingEntity> findLookTarget(ServerLevel level, ServerPlayer player, double range, double radius) {
		Vec3 eyePos = player.m_146892_();
		Vec3 look = player.m_20154_().m_82541_();
		Vec3 end = eyePos.m_82549_(look.m_82490_(range));
		// The box spans the eye-to-end segment, widened by radius plus 0.6 of slack. This fetches
		// every entity whose center could be near the ray before the exact distance filter runs.
		AABB searchBox = new AABB(eyePos, end).m_82400_(radius + 0.6);
		return level.m_6443_(LivingEntity.class, searchBox, entity -> entity.m_6084_() && entity != player && !entity.m_7307_(player)).stream()
				.filter(entity -> distanceToRaySqr(entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0), eyePos, look, range) <= radius * radius)
				.min(Comparator.comparingDouble(entity -> entity.m_20280_(player)));
	}

	/**
	 * Gives the squared distance from the point to the look segment; look must be unit length so
	 * the dot product is the distance along the ray. Points behind the eye or beyond range return
	 * MAX_VALUE and fail any radius test. For example, a point 3 along the ray and 1 to the side
	 * gives projection 3 and result 1.
	 */
	private static double distanceToRaySqr(Vec3 point, Vec3 origin, Vec3 look, double range) {
		Vec3 originToPoint = point.m_82546_(origin);
		double projection = originToPoint.m_82526_(look);
		if (projection < 0.0 || projection > range)
			return Double.MAX_VALUE;
		Vec3 closestPoint = origin.m_82549_(look.m_82490_(projection));
		return closestPoint.m_82557_(point);
	}

	/**
	 * Uses the equipped loadout when the variables implement AbilityVariablesAccess, and otherwise
	 * the registry's fixed move for race, bar and slot. An empty loadout gives an empty name,
	 * which never matches Chop.
	 */
	private static String moveName(PlayerVariables playerVariables, int skillSlot) {
		if (playerVariables instanceof AbilityVariablesAccess access) {
			return AbilityLoadouts.equippedAbility(access, playerVariables.Race, playerVariables.AbilityBar, skillSlot)
					.map(AbilityRegistry.Ability::displayName).orElse("");
		}
		return AbilityRegistry.moveFor(playerVariables.Race, playerVariables.AbilityBar, skillSlot);
	}

	private static void setCooldown(ServerPlayer player, PlayerVariables playerVariables, int cooldownTicks) {
		// Stores the value from AbilityCooldowns.cooldownTicks; useChop reads it back through
		// AbilityCooldowns.cooldown on its next use.
		playerVariables.Cooldown4 = AbilityCooldowns.cooldownTicks(player, cooldownTicks);
		playerVariables.syncPlayerVariables(player);
	}

	private static void displayCooldown(ServerPlayer player, double cooldownTicks) {
		// Ticks are shown as whole seconds at 20 ticks per second, rounded up and never below 1;
		// for example, 25 ticks shows "2s".
		player.m_5661_(Component.m_237113_("Chop cooldown: " + Math.max(1, (int) Math.ceil(cooldownTicks / 20.0)) + "s."), true);
	}

	private static PlayerVariables variables(Entity player) {
		return player.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}
}
