/*
 * Runs the five Spider race abilities on the server and the effects that outlast them. A key press
 * finds the move equipped in that slot, checks the slot's cooldown and calls one of five skill
 * methods. A later call with the key still held counts as a release, which only drops an active
 * web swing. Web Cocoon and Spider Sense store tick counters in entity persistent NBT, and the
 * tick events count them down. The hurt event spends Spider Sense charges to cancel damage.
 * Per-slot cooldowns live in the player variables and are synced after each change.
 */
package com.callanor.invincibleconquest.spider;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;
import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.mcreator.invincible.init.InvincibleModMobEffects;
import net.mcreator.invincible.init.InvincibleModParticleTypes;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.mcreator.invincible.procedures.WebSwingProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All members are static, so the state a skill leaves behind is kept in the player variables or in
 * entity NBT, never in this class.
 */
public final class SpiderSkillHandler {
	/**
	 * Bounds the key slots to 1..5, one for each of the Cooldown1..Cooldown5 fields used by
	 * cooldown and setCooldown.
	 */
	public static final int SPIDER_MAX_MOVES = 5;

	/**
	 * Compared with equalsIgnoreCase, so a race stored as "spider" also qualifies.
	 */
	private static final String SPIDER_RACE = "Spider";
	/**
	 * The switch in useSpiderSkill compares these with the equipped ability's display name by
	 * exact, case-sensitive match.
	 */
	private static final String WEB_SHOOTER = "Web Shooter";
	private static final String WEB_SLAM = "Web Slam";
	private static final String WEB_PULL = "Web Pull";
	private static final String WEB_COCOON = "Web Cocoon";
	private static final String SPIDER_SENSE = "Spider Sense";

	/**
	 * The cocoon counter can sit on any living entity; the two Spider Sense keys are only read
	 * from players.
	 */
	private static final String COCOON_TICKS_TAG = "InvincibleConquestWebCocoonTicks";
	private static final String SPIDER_SENSE_TICKS_TAG = "InvincibleConquestSpiderSenseTicks";
	private static final String SPIDER_SENSE_CHARGES_TAG = "InvincibleConquestSpiderSenseCharges";

	/**
	 * Base durations in ticks (20 per second), so 40 is 2 s and 440 is 22 s; setCooldown passes
	 * them through AbilityCooldowns.cooldownTicks before storing.
	 */
	private static final int WEB_SHOOTER_COOLDOWN_TICKS = 40;
	private static final int WEB_SLAM_COOLDOWN_TICKS = 160;
	private static final int WEB_PULL_COOLDOWN_TICKS = 120;
	private static final int WEB_COCOON_COOLDOWN_TICKS = 280;
	private static final int WEB_COCOON_DURATION_TICKS = 100;
	private static final int SPIDER_SENSE_COOLDOWN_TICKS = 440;
	private static final int SPIDER_SENSE_DURATION_TICKS = 140;
	private static final int SPIDER_SENSE_CHARGES = 3;
	/**
	 * Shared by the block trace and the entity search; TARGET_RAY_RADIUS is the largest allowed
	 * distance from a target's center to the look ray.
	 */
	private static final double WEB_RANGE = 36.0;
	private static final double TARGET_RAY_RADIUS = 1.65;
	private static final double WEB_SLAM_RADIUS = 4.0;

	private SpiderSkillHandler() {
	}

	/**
	 * Returns true for any Spider slot key even when nothing fires, so the caller can treat the
	 * key as handled; false means the key is not a Spider move or the variables are missing.
	 */
	public static boolean handleSpiderSkillKey(LevelAccessor world, double x, double y, double z, Entity entity,
			int keyIndex) {
		if (!isSpiderSkillKey(entity, keyIndex))
			return false;

		InvincibleModVariables.PlayerVariables variables = variables(entity);
		if (variables == null)
			return false;

		// The first call arms KeyHeld and the next one releases it. If the key is not held while
		// InputDelay is non-zero, neither branch runs and the call is ignored.
		if (!variables.KeyHeld && variables.InputDelay == 0) {
			handlePress(world, x, y, z, entity, variables, keyIndex);
		} else if (variables.KeyHeld) {
			handleRelease(entity, variables);
		}

		return true;
	}

	/**
	 * AbilityBar is rounded, so 1.4 counts as bar 1 but 1.5 rounds to 2 and fails; a null
	 * variables object fails the instanceof test.
	 */
	public static boolean isSpiderSkillKey(Entity entity, int keyIndex) {
		if (entity == null || keyIndex < 1 || keyIndex > SPIDER_MAX_MOVES)
			return false;
		InvincibleModVariables.PlayerVariables variables = variables(entity);
		return variables instanceof AbilityVariablesAccess && SPIDER_RACE.equalsIgnoreCase(variables.Race)
				&& Math.round(variables.AbilityBar) == 1;
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// The player tick fires in both phases; keeping only END on the server makes the countdown
		// drop by one per tick.
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_())
			return;
		if (event.player instanceof ServerPlayer player) {
			tickSpiderSense(player);
		}
	}

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		// Runs for every living entity each server tick; tickCocoon returns at once when no cocoon
		// counter is set.
		if (event.getEntity().m_9236_().m_5776_())
			return;
		tickCocoon(event.getEntity());
	}

	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0)
			return;
		if (!isSpiderRace(player))
			return;
		// Damage of this one type is never absorbed and uses no charge.
		if (event.getSource().m_276093_(DamageTypes.f_268724_))
			return;

		// An active spider sense absorbs the hit and uses up one charge
		CompoundTag data = player.getPersistentData();
		int ticks = data.m_128451_(SPIDER_SENSE_TICKS_TAG);
		int charges = data.m_128451_(SPIDER_SENSE_CHARGES_TAG);
		// Both values must be positive. After activation three hits are zeroed; the third leaves 0
		// charges, and tickSpiderSense clears both tags on the next player tick.
		if (ticks <= 0 || charges <= 0)
			return;

		// Only the amount is zeroed; the event itself goes on.
		event.setAmount(0);
		data.m_128405_(SPIDER_SENSE_CHARGES_TAG, charges - 1);
		ServerLevel level = player.m_284548_();
		level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 16, 0.35,
				0.45, 0.35, 0.02);
		level.m_8767_(InvincibleModParticleTypes.WEB_PARTICLE.get(), player.m_20185_(),
				player.m_20186_() + 1.0, player.m_20189_(), 14, 0.45, 0.65, 0.45, 0.0);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_12432_, SoundSource.PLAYERS, 0.65f, 1.7f);
	}

	private static void handlePress(LevelAccessor world, double x, double y, double z, Entity entity,
			InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		// KeyHeld and MoveSelected are set before any checks, so the release path knows which move
		// was pressed even when the skill failed or was on cooldown.
		variables.KeyHeld = true;
		String moveName = moveName(variables, keyIndex);
		variables.MoveSelected = moveName;

		if (!entity.m_9236_().m_5776_()) {
			variables.syncPlayerVariables(entity);
			if (entity instanceof ServerPlayer player && world instanceof ServerLevel level) {
				useSpiderSkill(level, x, y, z, player, variables, keyIndex, moveName);
			}
		}
	}

	private static void handleRelease(Entity entity, InvincibleModVariables.PlayerVariables variables) {
		// Web Shooter is the only move with a release action; KeyHeld is cleared in every case so
		// the next call counts as a press.
		if (!entity.m_9236_().m_5776_() && entity instanceof ServerPlayer player
				&& WEB_SHOOTER.equals(variables.MoveSelected)) {
			releaseWeb(player);
		}
		variables.KeyHeld = false;
		if (!entity.m_9236_().m_5776_()) {
			variables.syncPlayerVariables(entity);
		}
	}

	private static void useSpiderSkill(ServerLevel level, double x, double y, double z, ServerPlayer player,
			InvincibleModVariables.PlayerVariables variables, int keyIndex, String moveName) {
		// Any positive remaining cooldown only shows a message. Since cooldowns are set only by a
		// skill that actually fired, a failed attempt leaves the slot ready.
		double cooldown = AbilityCooldowns.cooldown(player, cooldown(variables, keyIndex));
		if (cooldown > 0) {
			displayCooldown(player, moveName, cooldown);
			return;
		}

		// An empty or unknown move name falls to the empty default and does nothing.
		switch (moveName) {
			case WEB_SHOOTER -> useWebShooter(level, x, y, z, player, variables, keyIndex);
			case WEB_SLAM -> useWebSlam(level, player, variables, keyIndex);
			case WEB_PULL -> useWebPull(level, player, variables, keyIndex);
			case WEB_COCOON -> useWebCocoon(level, player, variables, keyIndex);
			case SPIDER_SENSE -> useSpiderSense(level, player, variables, keyIndex);
			default -> {
			}
		}
	}

	private static void useWebShooter(ServerLevel level, double x, double y, double z, ServerPlayer player,
			InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		// Pressing again while the web effect is active acts as a release and starts no cooldown.
		if (hasWebActive(player)) {
			releaseWeb(player);
			return;
		}

		// The web needs a block within WEB_RANGE along the look direction; the swing itself is
		// left to WebSwingProcedure with the original coordinates.
		HitResult hit = blockTrace(player, WEB_RANGE);
		if (hit.m_6662_() != HitResult.Type.BLOCK) {
			player.m_5661_(Component.m_237113_("Web Shooter needs an anchor."), true);
			return;
		}

		player.m_21011_(InteractionHand.MAIN_HAND, true);
		WebSwingProcedure.execute(level, x, y, z, player);
		playWebSound(level, player.m_20182_().m_82520_(0.0, 1.0, 0.0), 0.9f, 1.15f);
		setCooldown(variables, player, keyIndex, WEB_SHOOTER_COOLDOWN_TICKS);
	}

	private static void useWebSlam(ServerLevel level, ServerPlayer player,
			InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		Vec3 start = player.m_146892_();
		Vec3 direction = player.m_20154_().m_82541_();
		Optional<LivingEntity> target = findLookTarget(level, player, WEB_RANGE, TARGET_RAY_RADIUS);
		// The impact is the nearest target's mid-body point, or else the block trace location; a
		// trace that hits nothing ends WEB_RANGE blocks ahead.
		Vec3 impact = target
				.map(entity -> entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0))
				.orElseGet(() -> blockTrace(player, WEB_RANGE).m_82450_());

		// Too close to the impact point: launch a short distance straight ahead instead
		Vec3 launch = impact.m_82546_(start);
		// A squared length below 0.25 means closer than 0.5 blocks, which would give a near-zero
		// vector to normalize.
		if (launch.m_82556_() < 0.25) {
			launch = direction.m_82490_(6.0);
			impact = start.m_82549_(launch);
		}

		player.m_21011_(InteractionHand.MAIN_HAND, true);
		// Speed is fixed whatever the distance: a look along +X gives a velocity of (1.7, 0.22,
		// 0). Marking the entity hurt sends the new motion to the client, and resetting fall
		// distance spares fall damage from the launch.
		player.m_20256_(launch.m_82541_().m_82490_(1.7).m_82520_(0.0, 0.22, 0.0));
		player.f_19864_ = true;
		player.f_19789_ = 0.0f;

		// Damage is dealt at the impact point now, not when the player arrives there.
		slamImpact(level, player, impact, webSlamDamage(variables));
		drawWebLine(level, player.m_146892_(), impact, 0.75);
		playWebSound(level, player.m_20182_().m_82520_(0.0, 1.0, 0.0), 1.0f, 0.9f);
		level.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, SoundEvents.f_12391_,
				SoundSource.PLAYERS, 0.9f, 0.65f);
		setCooldown(variables, player, keyIndex, WEB_SLAM_COOLDOWN_TICKS);
	}

	private static void useWebPull(ServerLevel level, ServerPlayer player,
			InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		Optional<LivingEntity> target = findLookTarget(level, player, WEB_RANGE, TARGET_RAY_RADIUS);
		if (target.isEmpty()) {
			player.m_5661_(Component.m_237113_("Web Pull found no target."), true);
			return;
		}

		LivingEntity victim = target.get();
		// Points from the victim's mid-body to a spot 0.45 of the player's height above the
		// player's feet.
		Vec3 pull = player.m_20182_().m_82520_(0.0, player.m_20206_() * 0.45, 0.0)
				.m_82546_(victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0));
		// Skipped when the two points nearly coincide, since normalizing a zero vector has no
		// direction.
		if (pull.m_82556_() > 0.001) {
			// Speed grows with distance and is capped at 2.0. At 10 blocks it is 0.65 + 0.8 =
			// 1.45, and the cap is reached at about 16.9 blocks.
			Vec3 velocity = pull.m_82541_().m_82490_(Math.min(2.0, 0.65 + pull.m_82553_() * 0.08));
			// The pull is added to the victim's current motion, with a fixed 0.22 upward instead
			// of the vertical part of the pull.
			victim.m_20256_(victim.m_20184_().m_82520_(velocity.f_82479_, 0.22, velocity.f_82481_));
			victim.f_19864_ = true;
		}
		victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, true, true));
		victim.m_6469_(player.m_269291_().m_269075_(player), webPullDamage(variables));

		drawWebLine(level, player.m_146892_(), victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.55, 0.0), 0.55);
		playWebSound(level, player.m_20182_().m_82520_(0.0, 1.0, 0.0), 0.95f, 1.35f);
		setCooldown(variables, player, keyIndex, WEB_PULL_COOLDOWN_TICKS);
	}

	private static void useWebCocoon(ServerLevel level, ServerPlayer player,
			InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		Optional<LivingEntity> target = findLookTarget(level, player, WEB_RANGE, TARGET_RAY_RADIUS);
		if (target.isEmpty()) {
			player.m_5661_(Component.m_237113_("Web Cocoon found no target."), true);
			return;
		}

		LivingEntity victim = target.get();
		// tickCocoon counts this down and damps motion every tick; the four effects share the same
		// 100-tick length so they end together.
		victim.getPersistentData().m_128405_(COCOON_TICKS_TAG, WEB_COCOON_DURATION_TICKS);
		victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, WEB_COCOON_DURATION_TICKS, 7, false,
				true, true));
		victim.m_7292_(new MobEffectInstance(MobEffects.f_19599_, WEB_COCOON_DURATION_TICKS, 4, false, true, true));
		victim.m_7292_(new MobEffectInstance(MobEffects.f_19613_, WEB_COCOON_DURATION_TICKS, 1, false, true, true));
		victim.m_7292_(new MobEffectInstance(MobEffects.f_19619_, WEB_COCOON_DURATION_TICKS, 0, false, false, true));
		// Zeroing velocity here stops the victim at once; tickCocoon keeps it slowed from the next
		// tick on.
		victim.m_20256_(Vec3.f_82478_);
		victim.f_19864_ = true;

		Vec3 targetCenter = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.55, 0.0);
		drawWebLine(level, player.m_146892_(), targetCenter, 0.4);
		spawnCocoonBurst(level, victim);
		playWebSound(level, targetCenter, 1.0f, 0.72f);
		setCooldown(variables, player, keyIndex, WEB_COCOON_COOLDOWN_TICKS);
	}

	private static void useSpiderSense(ServerLevel level, ServerPlayer player,
			InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		CompoundTag data = player.getPersistentData();
		// Resets time and charges to full even if a previous sense is still running. The second
		// effect lasts 20 ticks longer than the sense.
		data.m_128405_(SPIDER_SENSE_TICKS_TAG, SPIDER_SENSE_DURATION_TICKS);
		data.m_128405_(SPIDER_SENSE_CHARGES_TAG, SPIDER_SENSE_CHARGES);
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, SPIDER_SENSE_DURATION_TICKS, 1, false, true,
				true));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, SPIDER_SENSE_DURATION_TICKS + 20, 0, false,
				false, true));

		level.m_8767_(ParticleTypes.f_123797_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 24, 0.45,
				0.65, 0.45, 0.04);
		level.m_8767_(InvincibleModParticleTypes.WEB_PARTICLE.get(), player.m_20185_(),
				player.m_20186_() + 1.0, player.m_20189_(), 22, 0.55, 0.75, 0.55, 0.0);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_12432_, SoundSource.PLAYERS, 0.8f, 1.45f);
		setCooldown(variables, player, keyIndex, SPIDER_SENSE_COOLDOWN_TICKS);
	}

	private static void tickSpiderSense(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		int ticks = data.m_128451_(SPIDER_SENSE_TICKS_TAG);
		// With no time left, any stray charge tag is removed so onLivingHurt cannot find charges
		// without time.
		if (ticks <= 0) {
			data.m_128473_(SPIDER_SENSE_CHARGES_TAG);
			return;
		}
		ticks--;
		// The sense ends when its time runs out or all charges are used
		if (ticks <= 0 || data.m_128451_(SPIDER_SENSE_CHARGES_TAG) <= 0) {
			data.m_128473_(SPIDER_SENSE_TICKS_TAG);
			data.m_128473_(SPIDER_SENSE_CHARGES_TAG);
			return;
		}
		data.m_128405_(SPIDER_SENSE_TICKS_TAG, ticks);
		// Particles appear whenever the remaining count is a multiple of 8, about every 0.4 s.
		if (ticks % 8 == 0) {
			player.m_284548_().m_8767_(ParticleTypes.f_123797_, player.m_20185_(), player.m_20186_() + 1.0,
					player.m_20189_(), 4, 0.25, 0.35, 0.25, 0.01);
		}
	}

	/**
	 * Stored 100 gives 99 damped ticks; on the tick the counter reaches 0 the tag is removed and
	 * motion is left alone.
	 */
	private static void tickCocoon(LivingEntity entity) {
		CompoundTag data = entity.getPersistentData();
		int ticks = data.m_128451_(COCOON_TICKS_TAG);
		if (ticks <= 0)
			return;
		ticks--;
		if (ticks <= 0) {
			data.m_128473_(COCOON_TICKS_TAG);
			return;
		}
		data.m_128405_(COCOON_TICKS_TAG, ticks);
		// Nearly freeze the cocooned entity in place
		entity.m_20256_(entity.m_20184_().m_82490_(0.08));
		entity.f_19789_ = 0.0f;
		if (entity.m_9236_() instanceof ServerLevel level && ticks % 5 == 0) {
			level.m_8767_(InvincibleModParticleTypes.WEB_PARTICLE.get(), entity.m_20185_(),
					entity.m_20186_() + entity.m_20206_() * 0.55, entity.m_20189_(), 10, 0.42, entity.m_20206_() * 0.35,
					0.42, 0.0);
		}
	}

	private static void releaseWeb(ServerPlayer player) {
		// Only acts while the web effect is present, so a release after the swing ended does
		// nothing.
		if (!hasWebActive(player))
			return;
		player.m_21195_(InvincibleModMobEffects.WEB_ACTIVE.get());
		Vec3 motion = player.m_20184_();
		// Gives an upward 0.7 boost built from the current horizontal motion, and resets fall
		// distance so the release drop causes no fall damage.
		player.m_5997_(motion.f_82479_, 0.7, motion.f_82481_);
		player.f_19789_ = 0.0f;
		player.m_284548_().m_8767_(InvincibleModParticleTypes.WEB_PARTICLE.get(),
				player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 12, 0.35, 0.45, 0.35, 0.0);
	}

	private static void slamImpact(ServerLevel level, ServerPlayer player, Vec3 impact, float damage) {
		// The cube only narrows the search; the distance check below keeps a true sphere of radius
		// 4 around the impact.
		AABB box = new AABB(impact, impact).m_82400_(WEB_SLAM_RADIUS);
		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box,
				entity -> entity.m_6084_() && entity != player && !entity.m_7307_(player));
		for (LivingEntity target : targets) {
			Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
			// Compares squared distances: a center 4.5 blocks away gives 20.25 > 16 and is
			// skipped.
			if (center.m_82557_(impact) > WEB_SLAM_RADIUS * WEB_SLAM_RADIUS)
				continue;
			target.m_6469_(player.m_269291_().m_269075_(player), damage);
			Vec3 knockback = center.m_82546_(impact);
			// A target centered exactly on the impact takes damage but gets no knockback, since it
			// has no direction to be pushed.
			if (knockback.m_82556_() > 0.001) {
				knockback = knockback.m_82541_();
				target.m_5997_(knockback.f_82479_ * 0.85, 0.35, knockback.f_82481_ * 0.85);
			}
		}
		level.m_8767_(InvincibleModParticleTypes.WEB_PARTICLE.get(), impact.f_82479_,
				impact.f_82480_, impact.f_82481_, 64, 1.7, 0.55, 1.7, 0.0);
		level.m_8767_(ParticleTypes.f_123796_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 22, 1.15, 0.25, 1.15,
				0.04);
	}

	private static Optional<LivingEntity> findLookTarget(ServerLevel level, ServerPlayer player, double range,
			double radius) {
		Vec3 start = player.m_146892_();
		Vec3 direction = player.m_20154_().m_82541_();
		Vec3 end = start.m_82549_(direction.m_82490_(range));
		// The cube spanning the ray is padded so entities near either end are not cut off before
		// the exact ray test.
		AABB searchBox = new AABB(start, end).m_82400_(radius + 0.6);
		return level.m_6443_(LivingEntity.class, searchBox,
				entity -> entity.m_6084_() && entity != player && !entity.m_7307_(player)).stream()
				.filter(entity -> distanceToRaySqr(entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0), start,
						direction, range) <= radius * radius)
				.min(Comparator.comparingDouble(entity -> entity.m_20280_(player)));
	}

	private static HitResult blockTrace(ServerPlayer player, double range) {
		Vec3 start = player.m_146892_();
		Vec3 end = start.m_82549_(player.m_20154_().m_82490_(range));
		// Stops at block collision shapes and ignores fluids, so the ray passes through water.
		return player.m_284548_().m_45547_(
				new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
	}

	private static void drawWebLine(ServerLevel level, Vec3 start, Vec3 end, double step) {
		Vec3 delta = end.m_82546_(start);
		double length = delta.m_82553_();
		if (length < 0.001)
			return;
		Vec3 direction = delta.m_82541_();
		// Puts a particle every step blocks, starting at the start point: a 6-block line with step
		// 0.75 gets 9 points, from 0 to 6.0.
		for (double distance = 0.0; distance <= length; distance += step) {
			Vec3 position = start.m_82549_(direction.m_82490_(distance));
			level.m_8767_(InvincibleModParticleTypes.WEB_PARTICLE.get(), position.f_82479_,
					position.f_82480_, position.f_82481_, 2, 0.02, 0.02, 0.02, 0.0);
		}
	}

	private static void spawnCocoonBurst(ServerLevel level, LivingEntity entity) {
		double centerY = entity.m_20186_() + entity.m_20206_() * 0.55;
		level.m_8767_(InvincibleModParticleTypes.WEB_PARTICLE.get(), entity.m_20185_(), centerY,
				entity.m_20189_(), 54, 0.48, entity.m_20206_() * 0.42, 0.48, 0.0);
		level.m_8767_(ParticleTypes.f_123796_, entity.m_20185_(), centerY, entity.m_20189_(), 14, 0.35,
				entity.m_20206_() * 0.32, 0.35, 0.02);
	}

	// Squared distance from the point to the ray segment; MAX_VALUE when the point lies outside its length
	private static double distanceToRaySqr(Vec3 point, Vec3 start, Vec3 direction, double range) {
		// direction must be unit length so projection is the distance along the ray; every caller
		// normalizes it. Points behind the player or past range return MAX_VALUE and fail any
		// radius test.
		double projection = point.m_82546_(start).m_82526_(direction);
		if (projection < 0.0 || projection > range)
			return Double.MAX_VALUE;
		Vec3 closest = start.m_82549_(direction.m_82490_(projection));
		return closest.m_82557_(point);
	}

	private static boolean hasWebActive(LivingEntity entity) {
		return entity.m_21023_(InvincibleModMobEffects.WEB_ACTIVE.get());
	}

	private static void playWebSound(ServerLevel level, Vec3 position, float volume, float pitch) {
		// Looked up by id on each call; when the registry gives null, a built-in sound plays
		// instead.
		SoundEvent webSound = ForgeRegistries.SOUND_EVENTS
				.getValue(ResourceLocation.m_135820_("invincible:web"));
		level.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_,
				webSound == null ? SoundEvents.f_11847_ : webSound, SoundSource.PLAYERS, volume, pitch);
	}

	private static boolean isSpiderRace(Entity entity) {
		InvincibleModVariables.PlayerVariables variables = variables(entity);
		return variables != null && SPIDER_RACE.equalsIgnoreCase(variables.Race);
	}

	private static double cooldown(InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		// Slot numbers outside 1..5 read as 0, which counts as ready.
		return switch (keyIndex) {
			case 1 -> variables.Cooldown1;
			case 2 -> variables.Cooldown2;
			case 3 -> variables.Cooldown3;
			case 4 -> variables.Cooldown4;
			case 5 -> variables.Cooldown5;
			default -> 0;
		};
	}

	private static void setCooldown(InvincibleModVariables.PlayerVariables variables, Entity entity, int keyIndex,
			int ticks) {
		// Writes the adjusted ticks into the slot that was pressed and syncs at once so the client
		// sees the new cooldown.
		int effectiveTicks = AbilityCooldowns.cooldownTicks(entity, ticks);
		switch (keyIndex) {
			case 1 -> variables.Cooldown1 = effectiveTicks;
			case 2 -> variables.Cooldown2 = effectiveTicks;
			case 3 -> variables.Cooldown3 = effectiveTicks;
			case 4 -> variables.Cooldown4 = effectiveTicks;
			case 5 -> variables.Cooldown5 = effectiveTicks;
			default -> {
			}
		}
		variables.syncPlayerVariables(entity);
	}

	private static void displayCooldown(ServerPlayer player, String skillName, double cooldownTicks) {
		// Rounds up to whole seconds, with at least 1 s: 1250 ticks is 62.5 s, giving 63 s, shown
		// as "1m 3s"; 5 ticks shows "1s".
		int totalSeconds = Math.max(1, (int) Math.ceil(cooldownTicks / 20.0));
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		String remaining = minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
		player.m_5661_(Component.m_237113_(skillName + " cooldown: " + remaining + "."), true);
	}

	private static String moveName(InvincibleModVariables.PlayerVariables variables, int keyIndex) {
		// Returns "" when the variables lack loadout access or the slot has no equipped ability;
		// "" matches no skill.
		if (variables instanceof AbilityVariablesAccess access) {
			return AbilityLoadouts.equippedAbility(access, variables.Race, variables.AbilityBar, keyIndex)
					.map(AbilityRegistry.Ability::displayName).orElse("");
		}
		return "";
	}

	private static float webSlamDamage(InvincibleModVariables.PlayerVariables variables) {
		// Power 100 gives 18 damage; the 30 cap is reached at Power 220.
		return (float) Math.min(30.0, 8.0 + variables.Power / 10.0);
	}

	private static float webPullDamage(InvincibleModVariables.PlayerVariables variables) {
		// Power 90 gives 9 damage; the 18 cap is reached at Power 252.
		return (float) Math.min(18.0, 4.0 + variables.Power / 18.0);
	}

	private static InvincibleModVariables.PlayerVariables variables(Entity entity) {
		// Returns null when the entity has no player variables capability; handleSpiderSkillKey
		// and isSpiderRace check for that.
		return entity
				.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(null);
	}
}
