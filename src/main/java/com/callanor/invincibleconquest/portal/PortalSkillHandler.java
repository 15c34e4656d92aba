/*
 * Runs the three Portal race skills (Blink Portal, Anchor Gate and Reality Slip) from ability keys
 * 3 to 5 on ability bar 1. A key event enters through handlePortalSkillKey, which toggles the held
 * flag, resolves the equipped move name from the loadout and, on the server, checks that key's
 * cooldown before calling the matching skill. Anchor Gate and Reality Slip keep their state in the
 * player's persistent data tag. This lets the tick handler count Reality Slip down and the attack
 * handler cancel damage while it lasts. Teleport targets are accepted only when the player's
 * collision box fits there, with a ring search around the wanted point when it is blocked.
 */
package com.callanor.invincibleconquest.portal;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;
import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;

import java.util.Optional;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PortalSkillHandler {
	public static final int PORTAL_MAX_MOVES = 5;

	private static final String PORTAL_RACE = "Portal";
	private static final String BLINK_PORTAL = "Blink Portal";
	private static final String ANCHOR_GATE = "Anchor Gate";
	private static final String REALITY_SLIP = "Reality Slip";

	/**
	 * Base durations in ticks before AbilityCooldowns.cooldownTicks adjusts them; at the 20 ticks
	 * per second used by displayCooldown, 100 is 5 seconds, 700 is 35, 600 is 30 and the 120-tick
	 * slip lasts 6.
	 */
	private static final int BLINK_COOLDOWN_TICKS = 100;
	private static final int ANCHOR_RETURN_COOLDOWN_TICKS = 700;
	private static final int REALITY_SLIP_COOLDOWN_TICKS = 600;
	private static final int REALITY_SLIP_DURATION_TICKS = 120;
	private static final double BLINK_DISTANCE = 12.0;

	/**
	 * Persistent data keys; the set flag alone decides whether the next Anchor Gate use stores or
	 * returns, and clearAnchor removes all seven anchor keys together.
	 */
	private static final String ANCHOR_SET_TAG = "InvincibleConquestAnchorSet";
	private static final String ANCHOR_DIMENSION_TAG = "InvincibleConquestAnchorDimension";
	private static final String ANCHOR_X_TAG = "InvincibleConquestAnchorX";
	private static final String ANCHOR_Y_TAG = "InvincibleConquestAnchorY";
	private static final String ANCHOR_Z_TAG = "InvincibleConquestAnchorZ";
	private static final String ANCHOR_YAW_TAG = "InvincibleConquestAnchorYaw";
	private static final String ANCHOR_PITCH_TAG = "InvincibleConquestAnchorPitch";
	/**
	 * A positive value in this counter is what makes Reality Slip active; the gravity key keeps
	 * the player's earlier setting so finishRealitySlip can restore it.
	 */
	private static final String REALITY_SLIP_TICKS_TAG = "InvincibleConquestRealitySlipTicks";
	private static final String REALITY_SLIP_HAD_NO_GRAVITY_TAG = "InvincibleConquestRealitySlipHadNoGravity";

	private PortalSkillHandler() {
	}

	/**
	 * Returns true for any key that isPortalSkillKey accepts, even when nothing fires, so the
	 * caller can treat the key as handled. A press acts only when the key is not already held and
	 * InputDelay is zero; a call while held is taken as the release.
	 */
	public static boolean handlePortalSkillKey(Entity entity, int key) {
		if (!isPortalSkillKey(entity, key))
			return false;

		InvincibleModVariables.PlayerVariables vars = variables(entity);
		if (vars == null)
			return false;

		if (!vars.KeyHeld && vars.InputDelay == 0)
			handlePress(entity, vars, key);
		else if (vars.KeyHeld)
			handleRelease(entity, vars);
		return true;
	}

	public static boolean isPortalSkillKey(Entity entity, int key) {
		// Only keys 3, 4 and 5 are Portal skill keys.
		if (entity == null || key < 3 || key > 5)
			return false;

		InvincibleModVariables.PlayerVariables vars = variables(entity);
		// Race matches without regard to case, and AbilityBar is rounded, so 0.6 counts as bar 1
		// but 1.5 rounds to 2 and does not.
		return vars != null && PORTAL_RACE.equalsIgnoreCase(vars.Race) && Math.round(vars.AbilityBar) == 1;
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Acts once per tick, in the END phase, and only on the server, where the slip counter
		// lives.
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_())
			return;
		if (!(event.player instanceof ServerPlayer player))
			return;

		tickRealitySlip(player);
	}

	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		// Only a ServerPlayer with a running slip counter is protected; every other attack passes
		// through untouched.
		if (!(event.getEntity() instanceof ServerPlayer player) || !isRealitySlipActive(player))
			return;

		// While slipped, only falling out of the world can still hurt the player
		if (!event.getSource().m_276093_(DamageTypes.f_268724_))
			event.setCanceled(true);
	}

	public static boolean isRealitySlipActive(Player player) {
		// The counter is the only source of truth; finishRealitySlip removes it, so the protection
		// ends the same tick the slip fades.
		return player.getPersistentData().m_128451_(REALITY_SLIP_TICKS_TAG) > 0;
	}

	/**
	 * Records the held flag and the move name (empty when nothing is equipped) before anything
	 * else, so a failed cooldown check still leaves the key marked as held. The first sync
	 * publishes these values; setCooldown syncs again if a skill fires.
	 */
	private static void handlePress(Entity entity, InvincibleModVariables.PlayerVariables vars, int key) {
		vars.KeyHeld = true;
		String move = moveName(vars, key);
		vars.MoveSelected = move;

		if (!entity.m_9236_().m_5776_()) {
			vars.syncPlayerVariables(entity);
			if (entity instanceof ServerPlayer player)
				usePortalSkill(player, vars, key, move);
		}
	}

	/**
	 * Release only clears the held flag, which lets the next call count as a fresh press.
	 */
	private static void handleRelease(Entity entity, InvincibleModVariables.PlayerVariables vars) {
		vars.KeyHeld = false;
		if (!entity.m_9236_().m_5776_())
			vars.syncPlayerVariables(entity);
	}

	private static void usePortalSkill(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key, String move) {
		// The stored per-key cooldown is passed through AbilityCooldowns.cooldown; any positive
		// remainder shows a message and blocks the skill.
		double cooldown = AbilityCooldowns.cooldown(player, cooldown(vars, key));
		if (cooldown > 0) {
			displayCooldown(player, move, cooldown);
			return;
		}

		// The equipped skill fires and cools down on the pressed key. Dimensional Portal and
		// Robot Rampage equipped on keys 3 to 5 fire nothing here.
		switch (move) {
			case BLINK_PORTAL -> blinkPortal(player, vars, key);
			case ANCHOR_GATE -> anchorGate(player, vars, key);
			case REALITY_SLIP -> realitySlip(player, vars, key);
			default -> {
			}
		}
	}

	/**
	 * Tries points along the full look vector, pitch included, from 12 blocks down in 0.75 steps:
	 * 12, 11.25, and so on to 2.25, which makes 14 candidates, since 1.5 is below the limit. The
	 * farthest free spot wins. A failed search sets no cooldown, and the fall distance is reset
	 * after the jump.
	 */
	private static void blinkPortal(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
		ServerLevel level = player.m_284548_();
		Vec3 start = player.m_20182_();
		Vec3 look = player.m_20154_();
		Optional<Vec3> destination = Optional.empty();

		// Step back from the full distance until a spot the player fits into is found
		for (double distance = BLINK_DISTANCE; distance >= 2.0; distance -= 0.75) {
			Vec3 candidate = start.m_82549_(look.m_82490_(distance));
			if (isSafePosition(level, player, candidate)) {
				destination = Optional.of(candidate);
				break;
			}
		}

		if (destination.isEmpty()) {
			player.m_5661_(Component.m_237113_("Blink Portal has no safe exit."), true);
			return;
		}

		Vec3 target = destination.get();
		// The trail is spawned at the start before teleporting, because the player's position
		// changes afterwards.
		spawnPortalTrail(level, player.m_20182_().m_82520_(0.0, 1.0, 0.0));
		player.m_8999_(level, target.f_82479_, target.f_82480_, target.f_82481_, player.m_146908_(), player.m_146909_());
		player.f_19789_ = 0.0F;
		spawnPortalTrail(level, target.m_82520_(0.0, 1.0, 0.0));
		playPortalSound(level, target);
		setCooldown(vars, player, key, BLINK_COOLDOWN_TICKS);
	}

	/**
	 * Setting the anchor costs no cooldown; only the return does. Dimension, position, yaw and
	 * pitch are stored so the return restores the view as well.
	 */
	private static void anchorGate(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
		CompoundTag data = player.getPersistentData();
		// First use stores the anchor, second use returns to it
		if (!data.m_128471_(ANCHOR_SET_TAG)) {
			data.m_128379_(ANCHOR_SET_TAG, true);
			data.m_128359_(ANCHOR_DIMENSION_TAG, player.m_9236_().m_46472_().m_135782_().toString());
			data.m_128347_(ANCHOR_X_TAG, player.m_20185_());
			data.m_128347_(ANCHOR_Y_TAG, player.m_20186_());
			data.m_128347_(ANCHOR_Z_TAG, player.m_20189_());
			data.m_128350_(ANCHOR_YAW_TAG, player.m_146908_());
			data.m_128350_(ANCHOR_PITCH_TAG, player.m_146909_());
			spawnPortalTrail(player.m_284548_(), player.m_20182_().m_82520_(0.0, 1.0, 0.0));
			playPortalSound(player.m_284548_(), player.m_20182_());
			player.m_5661_(Component.m_237113_("Anchor Gate set."), true);
			return;
		}

		// A malformed stored id gives null here, and the anchor is then dropped so the next use
		// sets a new one.
		ResourceLocation dimensionId = ResourceLocation.m_135820_(data.m_128461_(ANCHOR_DIMENSION_TAG));
		if (dimensionId == null) {
			clearAnchor(data);
			player.m_5661_(Component.m_237113_("Anchor Gate destination is invalid."), true);
			return;
		}

		ServerLevel targetLevel = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimensionId));
		if (targetLevel == null) {
			clearAnchor(data);
			player.m_5661_(Component.m_237113_("Anchor Gate dimension does not exist."), true);
			return;
		}

		Vec3 anchor = new Vec3(data.m_128459_(ANCHOR_X_TAG), data.m_128459_(ANCHOR_Y_TAG), data.m_128459_(ANCHOR_Z_TAG));
		// Load every chunk the search reaches (2 blocks sideways plus the player's width) first: an
		// unloaded chunk has no blocks to collide with, so blocks placed there would not count.
		for (int dx = -3; dx <= 3; dx += 6)
			for (int dz = -3; dz <= 3; dz += 6)
				targetLevel.m_46745_(BlockPos.m_274446_(anchor.m_82520_(dx, 0.0, dz)));
		// Searches up to 2 blocks sideways and 3 up or down around the stored point. When this
		// fails the anchor is kept, so the player can try again later.
		Optional<Vec3> safeAnchor = findSafePosition(targetLevel, player, anchor, 2, 3);
		if (safeAnchor.isEmpty()) {
			player.m_5661_(Component.m_237113_("Anchor Gate has no safe exit."), true);
			return;
		}

		spawnPortalTrail(player.m_284548_(), player.m_20182_().m_82520_(0.0, 1.0, 0.0));
		Vec3 target = safeAnchor.get();
		// The chunk at the final target is loaded as well, since the ring search may have moved it
		// away from the four corners loaded above.
		targetLevel.m_46745_(BlockPos.m_274446_(target));
		player.m_8999_(targetLevel, target.f_82479_, target.f_82480_, target.f_82481_, data.m_128457_(ANCHOR_YAW_TAG), data.m_128457_(ANCHOR_PITCH_TAG));
		player.f_19789_ = 0.0F;
		spawnPortalTrail(targetLevel, target.m_82520_(0.0, 1.0, 0.0));
		playPortalSound(targetLevel, target);
		// The anchor is cleared only after a successful return, so the next use stores a new one.
		clearAnchor(data);
		setCooldown(vars, player, key, ANCHOR_RETURN_COOLDOWN_TICKS);
		player.m_5661_(Component.m_237113_("Anchor Gate returned."), true);
	}

	/**
	 * Saves the current no-gravity setting before forcing it on, then starts the counter that
	 * tickRealitySlip and onLivingAttack read.
	 */
	private static void realitySlip(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
		CompoundTag data = player.getPersistentData();
		data.m_128379_(REALITY_SLIP_HAD_NO_GRAVITY_TAG, player.m_20068_());
		data.m_128405_(REALITY_SLIP_TICKS_TAG, REALITY_SLIP_DURATION_TICKS);
		player.f_19794_ = true;
		player.m_20242_(true);
		player.f_19789_ = 0.0F;
		spawnPortalTrail(player.m_284548_(), player.m_20182_().m_82520_(0.0, 1.0, 0.0));
		playPortalSound(player.m_284548_(), player.m_20182_());
		setCooldown(vars, player, key, REALITY_SLIP_COOLDOWN_TICKS);
		player.m_5661_(Component.m_237113_("Reality Slip active."), true);
	}

	/**
	 * Reapplies the slip flags every tick while the counter is positive, so other code cannot
	 * switch them off mid-slip. Starting from 120, particles appear at 120, 115 and so on down to
	 * 5, 24 bursts in all, and the slip finishes on the 120th call, when the counter reaches 0.
	 */
	private static void tickRealitySlip(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		int ticks = data.m_128451_(REALITY_SLIP_TICKS_TAG);
		if (ticks <= 0)
			return;

		player.f_19794_ = true;
		player.m_20242_(true);
		player.f_19789_ = 0.0F;

		if (ticks % 5 == 0)
			player.m_284548_().m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 10, 0.45, 0.7, 0.45, 0.05);

		ticks--;
		data.m_128405_(REALITY_SLIP_TICKS_TAG, ticks);
		if (ticks <= 0)
			finishRealitySlip(player);
	}

	/**
	 * Removes the counter first, so isRealitySlipActive is false from here on, then restores the
	 * saved gravity setting and drops its key.
	 */
	private static void finishRealitySlip(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		data.m_128473_(REALITY_SLIP_TICKS_TAG);
		player.f_19794_ = false;
		player.m_20242_(data.m_128471_(REALITY_SLIP_HAD_NO_GRAVITY_TAG));
		data.m_128473_(REALITY_SLIP_HAD_NO_GRAVITY_TAG);

		// Push the player out of any blocks they ended up inside
		Vec3 current = player.m_20182_();
		// If no free spot exists within 2 blocks sideways and 3 vertically, the player is left
		// where they are.
		Optional<Vec3> safeExit = findSafePosition(player.m_284548_(), player, current, 2, 3);
		safeExit.ifPresent(target -> player.m_8999_(player.m_284548_(), target.f_82479_, target.f_82480_, target.f_82481_, player.m_146908_(), player.m_146909_()));
		spawnPortalTrail(player.m_284548_(), player.m_20182_().m_82520_(0.0, 1.0, 0.0));
		player.m_5661_(Component.m_237113_("Reality Slip faded."), true);
	}

	/**
	 * The exact preferred point is tried first. After that every candidate is snapped to a block
	 * center by safeFromBlock.
	 */
	private static Optional<Vec3> findSafePosition(ServerLevel level, ServerPlayer player, Vec3 preferred, int horizontalRange, int verticalRange) {
		if (isSafePosition(level, player, preferred))
			return Optional.of(preferred);

		// Search square rings of growing radius, first at the same height, then alternately above and below
		BlockPos origin = BlockPos.m_274446_(preferred);
		// For each height offset, rings grow from radius 0 to horizontalRange, and only cells
		// whose larger axis offset equals the radius lie on the ring. With range 2 that is 1, 8
		// and 16 cells, so 25 columns. Each column is tried above and, once yOffset is above 0,
		// below, for up to 25 + 3 × 50 = 175 checks when verticalRange is 3.
		for (int yOffset = 0; yOffset <= verticalRange; yOffset++) {
			for (int radius = 0; radius <= horizontalRange; radius++) {
				for (int xOffset = -radius; xOffset <= radius; xOffset++) {
					for (int zOffset = -radius; zOffset <= radius; zOffset++) {
						if (Math.max(Math.abs(xOffset), Math.abs(zOffset)) != radius)
							continue;

						Optional<Vec3> above = safeFromBlock(level, player, origin.m_7918_(xOffset, yOffset, zOffset));
						if (above.isPresent())
							return above;
						if (yOffset > 0) {
							Optional<Vec3> below = safeFromBlock(level, player, origin.m_7918_(xOffset, -yOffset, zOffset));
							if (below.isPresent())
								return below;
						}
					}
				}
			}
		}
		return Optional.empty();
	}

	private static Optional<Vec3> safeFromBlock(ServerLevel level, ServerPlayer player, BlockPos pos) {
		// X and Z move to the block's center and Y to its bottom, so the player stands on the
		// block's floor.
		Vec3 candidate = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
		return isSafePosition(level, player, candidate) ? Optional.of(candidate) : Optional.empty();
	}

	/**
	 * First rejects a block position that fails the static Level position check. It then moves the
	 * player's current bounding box by the gap between where they stand and the candidate, and
	 * asks the level whether that box is free for this player.
	 */
	private static boolean isSafePosition(ServerLevel level, ServerPlayer player, Vec3 position) {
		if (!Level.m_46741_(BlockPos.m_274446_(position)))
			return false;
		Vec3 offset = position.m_82546_(player.m_20182_());
		AABB destinationBox = player.m_20191_().m_82383_(offset);
		return level.m_45756_(player, destinationBox);
	}

	private static void spawnPortalTrail(ServerLevel level, Vec3 position) {
		// Three particle bursts, 36, 14 and 10 particles, centered one block above the given point
		// by every caller.
		level.m_8767_(ParticleTypes.f_123760_, position.f_82479_, position.f_82480_, position.f_82481_, 36, 0.35, 0.65, 0.35, 0.12);
		level.m_8767_(ParticleTypes.f_123810_, position.f_82479_, position.f_82480_, position.f_82481_, 14, 0.3, 0.45, 0.3, 0.035);
		level.m_8767_(ParticleTypes.f_123771_, position.f_82479_, position.f_82480_, position.f_82481_, 10, 0.28, 0.4, 0.28, 0.02);
	}

	private static void playPortalSound(ServerLevel level, Vec3 position) {
		level.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SoundEvents.f_11852_, SoundSource.PLAYERS, 0.75f, 1.25f);
	}

	/**
	 * Removing the set flag alone would be enough to reset the toggle; the other keys are removed
	 * so no stale anchor data stays in the tag.
	 */
	private static void clearAnchor(CompoundTag data) {
		data.m_128473_(ANCHOR_SET_TAG);
		data.m_128473_(ANCHOR_DIMENSION_TAG);
		data.m_128473_(ANCHOR_X_TAG);
		data.m_128473_(ANCHOR_Y_TAG);
		data.m_128473_(ANCHOR_Z_TAG);
		data.m_128473_(ANCHOR_YAW_TAG);
		data.m_128473_(ANCHOR_PITCH_TAG);
	}

	private static double cooldown(InvincibleModVariables.PlayerVariables vars, int key) {
		// Keys outside 3 to 5 report no cooldown.
		return switch (key) {
			case 3 -> vars.Cooldown3;
			case 4 -> vars.Cooldown4;
			case 5 -> vars.Cooldown5;
			default -> 0;
		};
	}

	private static void setCooldown(InvincibleModVariables.PlayerVariables vars, Entity entity, int key, int ticks) {
		// The base ticks go through AbilityCooldowns.cooldownTicks before being stored. A key
		// outside 3 to 5 stores nothing but still syncs.
		int effectiveTicks = AbilityCooldowns.cooldownTicks(entity, ticks);
		switch (key) {
			case 3 -> vars.Cooldown3 = effectiveTicks;
			case 4 -> vars.Cooldown4 = effectiveTicks;
			case 5 -> vars.Cooldown5 = effectiveTicks;
		}
		vars.syncPlayerVariables(entity);
	}

	private static void displayCooldown(ServerPlayer player, String skillName, double cooldownTicks) {
		// Ticks become whole seconds rounded up, never below 1: 730 ticks gives 36.5, so "37s",
		// and 1300 ticks gives 65, so "1m 5s".
		int totalSeconds = Math.max(1, (int) Math.ceil(cooldownTicks / 20.0));
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		String remaining = minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
		player.m_5661_(Component.m_237113_(skillName + " cooldown: " + remaining + "."), true);
	}

	private static String moveName(InvincibleModVariables.PlayerVariables vars, int key) {
		// The loadout is only reachable when the variables object implements
		// AbilityVariablesAccess. An empty name matches no case in usePortalSkill, so nothing
		// fires.
		if (vars instanceof AbilityVariablesAccess access) {
			return AbilityLoadouts.equippedAbility(access, vars.Race, vars.AbilityBar, key)
					.map(AbilityRegistry.Ability::displayName).orElse("");
		}
		return "";
	}

	private static InvincibleModVariables.PlayerVariables variables(Entity entity) {
		// Null when the entity has no player variables capability; both public entry points then
		// treat the key as not a Portal skill key.
		return entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}
}
