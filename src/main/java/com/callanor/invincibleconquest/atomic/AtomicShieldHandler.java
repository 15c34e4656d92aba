/*
 * Runs the skill keys for players whose race counts as atomic and whose ability bar rounds to 1. A
 * press on keys 1–5 looks up the move equipped on that key and, if its cooldown is over, fires a
 * long blast, a three-beam barrage, a front shield, a healing effect or a ring of five shields.
 * Shield state lives in each barrier entity's persistent data (marker flag, mode, ring index,
 * ticks left), and barrage state lives in the player's persistent data. Tick handlers count these
 * down, keep each shield placed around its owner and fire the barrage's remaining bursts. A hurt
 * handler cancels damage while a ring shield exists, or cuts it when a front shield stands between
 * the source and the player.
 */
package com.callanor.invincibleconquest.atomic;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;
import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.invincible.entity.AtomBarrierEntity;
import net.mcreator.invincible.init.InvincibleModEntities;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Holds only static members and has a private constructor, so all state is kept on entities and
 * player variables rather than in this class.
 */
public final class AtomicShieldHandler {
    /**
     * Highest skill key accepted, and also the number of ring shields that Perfect Defense makes
     * and the divisor that spaces them around the player.
     */
    public static final int ATOMIC_MAX_MOVES = 5;

    private static final String ATOMIC_RACE = "Atomic";
    /**
     * Matched against the equipped ability's display name in useAtomicSkill, so each string must
     * equal the name the registry reports for that move.
     */
    private static final String BLAST = "Blast";
    private static final String PINK_SHIELD = "Pink Shield";
    private static final String ENERGY_BARRAGE = "Energy Barrage";
    private static final String BODY_MEND = "Body Mend";
    private static final String PERFECT_DEFENSE = "Perfect Defense";

    /**
     * Keys in a barrier's persistent data. The boolean under SHIELD_TAG marks shields made here,
     * and every lookup and tick in this class ignores barriers without it.
     */
    private static final String SHIELD_TAG = "InvincibleConquestAtomicShield";
    private static final String SHIELD_TICKS_TAG = "InvincibleConquestAtomicShieldTicks";
    private static final String SHIELD_MODE_TAG = "InvincibleConquestAtomicShieldMode";
    private static final String SHIELD_INDEX_TAG = "InvincibleConquestAtomicShieldIndex";
    private static final String FRONT_SHIELD_MODE = "front";
    private static final String PERFECT_SHIELD_MODE = "perfect";

    /**
     * Keys in the player's persistent data that carry a barrage between ticks: bursts still to
     * fire and ticks to wait before the next one.
     */
    private static final String ENERGY_BARRAGE_REMAINING_TAG = "InvincibleConquestEnergyBarrageRemaining";
    private static final String ENERGY_BARRAGE_DELAY_TAG = "InvincibleConquestEnergyBarrageDelay";

    /**
     * Durations in ticks, 20 per second as displayCooldown assumes. Cooldowns pass through
     * AbilityCooldowns.cooldownTicks before storage, so the stored value can differ from these.
     */
    private static final int BLAST_COOLDOWN_TICKS = 30;
    private static final int SHIELD_COOLDOWN_TICKS = 200;
    private static final int SHIELD_DURATION_TICKS = 120;
    private static final int ENERGY_BARRAGE_COOLDOWN_TICKS = 160;
    /**
     * One burst fires at once and four follow. Each delay of 4 is counted down over 4 player ticks
     * and the burst fires on the 5th, so bursts land about 5 ticks apart.
     */
    private static final int ENERGY_BARRAGE_BURSTS = 5;
    private static final int ENERGY_BARRAGE_INTERVAL_TICKS = 4;
    private static final int BODY_MEND_COOLDOWN_TICKS = 700;
    private static final int BODY_MEND_DURATION_TICKS = 160;
    private static final int PERFECT_DEFENSE_COOLDOWN_TICKS = 900;
    private static final int PERFECT_DEFENSE_DURATION_TICKS = 100;

    /**
     * Share of damage left after a front shield blocks, e.g. a 20-point hit becomes 7.
     */
    private static final float SHIELD_DAMAGE_MULTIPLIER = 0.35F;
    private static final double SHIELD_DISTANCE = 1.35D;
    private static final double SHIELD_HEIGHT_OFFSET = 0.85D;
    private static final double PERFECT_SHIELD_RADIUS = 1.45D;
    private static final double SHIELD_PROTECTION_RANGE = 5.0D;
    /**
     * Furthest the shield may sit from the straight line between damage source and player and
     * still block; blocksDamage compares squared distances, 2.15² ≈ 4.62.
     */
    private static final double SHIELD_LINE_RADIUS = 2.15D;
    private static final double BLAST_RANGE = 30.0D;
    private static final double BLAST_RADIUS = 3.0D;
    /**
     * Sphere around the blast's end point that takes splash damage; fireBlast's falloff divisor of
     * 8.4 is set against this radius.
     */
    private static final double BLAST_IMPACT_RADIUS = 5.25D;
    private static final double ENERGY_BARRAGE_RANGE = 18.0D;
    private static final double ENERGY_BARRAGE_RADIUS = 1.05D;

    private AtomicShieldHandler() {
    }

    /**
     * Returns true for any atomic skill key, even when neither branch runs, so the key counts as
     * handled. Press and release alternate through KeyHeld: a call with the key not held and no
     * input delay is a press, and the next call, with KeyHeld now true, is a release.
     */
    public static boolean handleAtomicSkillKey(Entity entity, int key) {
        if (!isAtomicSkillKey(entity, key)) {
            return false;
        }

        InvincibleModVariables.PlayerVariables vars = variables(entity);
        if (vars == null) {
            return false;
        }

        // A call with InputDelay above zero and no key held does nothing but still returns true.
        if (!vars.KeyHeld && vars.InputDelay == 0.0D) {
            handlePress(entity, vars, key);
        } else if (vars.KeyHeld) {
            handleRelease(entity, vars);
        }

        return true;
    }

    /**
     * Accepts only keys 1 to ATOMIC_MAX_MOVES, an entity that has player variables, an atomic
     * race, and an ability bar that rounds to 1 (1.4 qualifies, 1.5 rounds to 2 and does not).
     */
    public static boolean isAtomicSkillKey(Entity entity, int key) {
        if (entity == null || key < 1 || key > ATOMIC_MAX_MOVES) {
            return false;
        }

        InvincibleModVariables.PlayerVariables vars = variables(entity);
        return vars != null && AbilityRegistry.isAtomicRace(vars.Race) && Math.round(vars.AbilityBar) == 1L;
    }

    /**
     * Returns false for non-barriers and for unmarked barriers on the server, and true once a
     * marked shield has been ticked or removed. On the client it returns true for any barrier
     * without reading its data, as shield logic runs only server-side.
     */
    public static boolean tickAtomicBarrier(LevelAccessor world, Entity entity) {
        if (!(entity instanceof AtomBarrierEntity barrier)) {
            return false;
        }

        if (!(world instanceof ServerLevel sl)) {
            return true;
        }

        CompoundTag data = barrier.getPersistentData();
        if (!data.m_128471_(SHIELD_TAG)) {
            return false;
        }

        LivingEntity owner = barrier.m_269323_();
        // A shield outlives neither its owner's presence nor life, and needs a server player as
        // owner so it can be realigned against them.
        if (!(owner instanceof ServerPlayer player) || owner.m_213877_() || !owner.m_6084_()) {
            discardShield(sl, barrier);
            return true;
        }

        // Ticks are decremented before the check, so a shield made with 120 is removed on its
        // 120th tick here.
        int remaining = data.m_128451_(SHIELD_TICKS_TAG) - 1;
        if (remaining <= 0) {
            discardShield(sl, barrier);
            return true;
        }

        data.m_128405_(SHIELD_TICKS_TAG, remaining);
        // Repositioned every tick because the shield has no AI or gravity and would otherwise stay
        // where it formed.
        alignShield(barrier, player);

        // Pink dust every fifth tick as the shield counts down, e.g. at 115, 110, 105.
        if (remaining % 5 == 0) {
            sl.m_8767_(pinkDust(1.35F), barrier.m_20185_(), barrier.m_20186_() + 0.75D, barrier.m_20189_(), 6, 0.45D, 0.65D, 0.45D, 0.02D);
        }

        return true;
    }

    /**
     * Every living entity's tick reaches here; only addon shields are acted on.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // The boolean result is not needed here; non-barrier entities return right away.
        tickAtomicBarrier(event.getEntity().m_9236_(), event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so a barrage advances once per tick and not once per phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Barrage state is kept and fired only on the server.
        if (event.player.m_9236_().m_5776_() || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        tickEnergyBarrage(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Zero or negative hits and non-atomic players are left untouched.
        if (event.getAmount() <= 0.0F || !isAtomicRace(player)) {
            return;
        }

        // Any one live ring shield owned by the player within 5 blocks of their box cancels the
        // hit, whatever its direction, unless the source is of type DamageTypes.f_268724_.
        AtomBarrierEntity perfectShield = perfectDefenseShield(player);
        if (perfectShield != null && !event.getSource().m_276093_(DamageTypes.f_268724_)) {
            event.setAmount(0.0F);
            spawnShieldBlockFeedback(player.m_284548_(), perfectShield, 1.9F, 24);
            player.m_284548_().m_5594_(null, perfectShield.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 0.85F, 1.8F);
            return;
        }

        // Without a ring shield, the first front shield whose geometry lies in the hit's path
        // scales the damage.
        AtomBarrierEntity shield = protectingShield(player, event);
        if (shield == null) {
            return;
        }

        // max guards against the product dropping below zero.
        event.setAmount(Math.max(0.0F, event.getAmount() * SHIELD_DAMAGE_MULTIPLIER));
        spawnShieldBlockFeedback(player.m_284548_(), shield, 1.7F, 18);
        player.m_284548_().m_5594_(null, shield.m_20183_(), SoundEvents.f_144245_, SoundSource.PLAYERS, 0.75F, 1.55F);
    }

    /**
     * Records the held key and selected move on both sides. Only the server syncs the variables
     * and fires the skill, so a client-side press changes no world state.
     */
    private static void handlePress(Entity entity, InvincibleModVariables.PlayerVariables vars, int key) {
        vars.KeyHeld = true;
        String move = moveName(vars, key);
        vars.MoveSelected = move;
        if (!entity.m_9236_().m_5776_()) {
            vars.syncPlayerVariables(entity);
            if (entity instanceof ServerPlayer player) {
                useAtomicSkill(player, vars, key, move);
            }
        }
    }

    /**
     * Clears the held flag so the next call on this key counts as a press; the release fires
     * nothing.
     */
    private static void handleRelease(Entity entity, InvincibleModVariables.PlayerVariables vars) {
        vars.KeyHeld = false;
        if (!entity.m_9236_().m_5776_()) {
            vars.syncPlayerVariables(entity);
        }
    }

    /**
     * While the key's cooldown is still running, the player sees only the time left and no move
     * fires.
     */
    private static void useAtomicSkill(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key, String move) {
        double remaining = AbilityCooldowns.cooldown(player, cooldown(vars, key));
        if (remaining > 0.0D) {
            displayCooldown(player, move, remaining);
            return;
        }

        // The equipped skill fires and cools down on the pressed key. A key with nothing equipped
        // gives "" and does nothing.
        switch (move) {
            case BLAST -> useBlast(player, vars, key);
            case PINK_SHIELD -> usePinkShield(player, vars, key);
            case ENERGY_BARRAGE -> useEnergyBarrage(player, vars, key);
            case BODY_MEND -> useBodyMend(player, vars, key);
            case PERFECT_DEFENSE -> usePerfectDefense(player, vars, key);
            default -> {
            }
        }
    }

    /**
     * Fires from 0.1 below the eyes along the unit look vector, with damage from blastDamage and a
     * 30-tick base cooldown set after the blast.
     */
    private static void useBlast(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
        ServerLevel sl = player.m_284548_();
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 start = player.m_146892_().m_82520_(0.0D, -0.1D, 0.0D);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        fireBlast(sl, player, start, direction, blastDamage(vars));
        sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.15F);
        sl.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.45F, 1.55F);
        setCooldown(vars, player, key, BLAST_COOLDOWN_TICKS);
    }

    /**
     * Removing this player's marked shields first, ring shields included, keeps one shield layout
     * at a time. If the entity cannot be made, the player gets a message and no cooldown is set.
     */
    private static void usePinkShield(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
        removeExistingAddonShields(player);
        AtomBarrierEntity shield = createShield(player, FRONT_SHIELD_MODE, 0, SHIELD_DURATION_TICKS);
        if (shield == null) {
            player.m_5661_(Component.m_237113_("Pink Shield failed to form."), true);
            return;
        }

        ServerLevel sl = player.m_284548_();
        sl.m_8767_(pinkDust(1.8F), shield.m_20185_(), shield.m_20186_() + 0.75D, shield.m_20189_(), 28, 0.65D, 0.85D, 0.65D, 0.05D);
        sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.8F, 1.65F);
        setCooldown(vars, player, key, SHIELD_COOLDOWN_TICKS);
    }

    /**
     * Fires the first burst now and leaves the other four, with their delay, to tickEnergyBarrage.
     */
    private static void useEnergyBarrage(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
        fireEnergyBarrageBurst(player, vars);
        CompoundTag data = player.getPersistentData();
        data.m_128405_(ENERGY_BARRAGE_REMAINING_TAG, ENERGY_BARRAGE_BURSTS - 1);
        data.m_128405_(ENERGY_BARRAGE_DELAY_TAG, ENERGY_BARRAGE_INTERVAL_TICKS);
        setCooldown(vars, player, key, ENERGY_BARRAGE_COOLDOWN_TICKS);
    }

    /**
     * Three parallel beams share one hit set, so an entity inside several beams is struck once per
     * burst. Each later burst uses a new set and can hit it again.
     */
    private static void fireEnergyBarrageBurst(ServerPlayer player, InvincibleModVariables.PlayerVariables vars) {
        ServerLevel sl = player.m_284548_();
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 side = horizontalRight(direction);
        Vec3 start = player.m_146892_().m_82520_(0.0D, -0.1D, 0.0D);
        Set<LivingEntity> hit = new HashSet<>();

        // Sideways offsets in blocks along the horizontal right vector: left, centre and right
        // beam.
        double[] offsets = {-0.34D, 0.0D, 0.34D};
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        for (double offset : offsets) {
            fireEnergyBeam(sl, player, start.m_82549_(side.m_82490_(offset)), direction, hit, ENERGY_BARRAGE_RANGE, ENERGY_BARRAGE_RADIUS, energyBarrageDamage(vars), 1.1F);
        }

        sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.9F, 1.65F);
        sl.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.55F, 1.9F);
    }

    /**
     * Applies the effect at amplifier 1 for 160 ticks, plus particles and sound, then sets a
     * 700-tick base cooldown.
     */
    private static void useBodyMend(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, BODY_MEND_DURATION_TICKS, 1, false, true, true));
        player.m_284548_().m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20186_() + 1.1D, player.m_20189_(), 6, 0.35D, 0.45D, 0.35D, 0.02D);
        player.m_284548_().m_8767_(pinkDust(1.2F), player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 22, 0.45D, 0.75D, 0.45D, 0.035D);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.65F, 1.8F);
        setCooldown(vars, player, key, BODY_MEND_COOLDOWN_TICKS);
    }

    /**
     * Makes ring shields with indices 0 to 4. Their results are not checked, so the cooldown is
     * set even if some fail to form.
     */
    private static void usePerfectDefense(ServerPlayer player, InvincibleModVariables.PlayerVariables vars, int key) {
        removeExistingAddonShields(player);
        ServerLevel sl = player.m_284548_();

        for (int i = 0; i < ATOMIC_MAX_MOVES; i++) {
            createShield(player, PERFECT_SHIELD_MODE, i, PERFECT_DEFENSE_DURATION_TICKS);
        }

        sl.m_8767_(pinkDust(1.8F), player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 45, 1.2D, 0.9D, 1.2D, 0.06D);
        sl.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 20, 0.9D, 0.75D, 0.9D, 0.04D);
        sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11868_, SoundSource.PLAYERS, 0.85F, 1.45F);
        setCooldown(vars, player, key, PERFECT_DEFENSE_COOLDOWN_TICKS);
    }

    /**
     * Clips the beam at the first solid block, but no closer than 0.5 block, then damages each
     * living, non-allied entity whose mid-height point lies within radius of the clipped ray.
     * Targets already in the shared hit set are skipped.
     */
    private static void fireEnergyBeam(ServerLevel sl, ServerPlayer player, Vec3 start, Vec3 direction, Set<LivingEntity> hit, double range, double radius, float damage, float particleSize) {
        Vec3 desiredEnd = start.m_82549_(direction.m_82490_(range));
        BlockHitResult blockHit = sl.m_45547_(new ClipContext(start, desiredEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A miss uses the full range; a hit uses the distance from start to the block hit point.
        double distance = blockHit.m_6662_() == HitResult.Type.MISS ? range : Math.max(0.5D, blockHit.m_82450_().m_82554_(start));
        Vec3 end = start.m_82549_(direction.m_82490_(distance));

        spawnEnergyBeamParticles(sl, start, direction, distance, radius, particleSize);

        // The box spans the whole segment grown by radius + 0.6, so every candidate near the ray
        // is found; the exact test against the ray follows below.
        AABB box = new AABB(start, end).m_82400_(radius + 0.6D);
        List<LivingEntity> entities = sl.m_6443_(LivingEntity.class, box, target -> target.m_6084_() && target != player && !target.m_7307_(player));
        for (LivingEntity entity : entities) {
            if (hit.contains(entity)) {
                continue;
            }

            Vec3 position = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
            // distanceToRaySqr gives Double.MAX_VALUE for points behind the start or past the clip
            // point, so those targets are skipped.
            if (distanceToRaySqr(position, start, direction, distance) > radius * radius) {
                continue;
            }

            hit.add(entity);
            entity.m_6469_(player.m_269291_().m_269104_(player, player), damage);
            // Knockback is horizontal along the beam, 0.55 per axis, with a fixed 0.12 lift.
            entity.m_5997_(direction.f_82479_ * 0.55D, 0.12D, direction.f_82481_ * 0.55D);
            sl.m_8767_(pinkDust(particleSize + 0.4F), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.55D, entity.m_20189_(), 12, 0.25D, 0.35D, 0.25D, 0.04D);
        }
    }

    /**
     * Runs in two stages: a beam 3 blocks wide deals full damage along the ray, then a 5.25-block
     * sphere around the end point deals reduced damage to targets the beam missed. Both stages
     * leave out the player and their allies.
     */
    private static void fireBlast(ServerLevel sl, ServerPlayer player, Vec3 start, Vec3 direction, float damage) {
        Vec3 desiredEnd = start.m_82549_(direction.m_82490_(BLAST_RANGE));
        BlockHitResult blockHit = sl.m_45547_(new ClipContext(start, desiredEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A block hit is floored at 1 block, so the impact point is never right at the muzzle.
        double distance = blockHit.m_6662_() == HitResult.Type.MISS ? BLAST_RANGE : Math.max(1.0D, blockHit.m_82450_().m_82554_(start));
        Vec3 impact = start.m_82549_(direction.m_82490_(distance));
        Set<LivingEntity> hit = new HashSet<>();

        spawnEnergyBeamParticles(sl, start, direction, distance, BLAST_RADIUS, 2.35F);

        // Grown by 3.8, a margin above BLAST_RADIUS, so targets near the beam's edge are still
        // found before the exact ray test.
        AABB box = new AABB(start, impact).m_82400_(3.8D);
        List<LivingEntity> entities = sl.m_6443_(LivingEntity.class, box, target -> target.m_6084_() && target != player && !target.m_7307_(player));
        for (LivingEntity entity : entities) {
            if (hit.contains(entity)) {
                continue;
            }

            Vec3 position = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
            if (distanceToRaySqr(position, start, direction, distance) > BLAST_RADIUS * BLAST_RADIUS) {
                continue;
            }

            hit.add(entity);
            entity.m_6469_(player.m_269291_().m_269104_(player, player), damage);
            entity.m_5997_(direction.f_82479_ * 0.95D, 0.22D, direction.f_82481_ * 0.95D);
            sl.m_8767_(pinkDust(2.35F), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.55D, entity.m_20189_(), 22, 0.35D, 0.45D, 0.35D, 0.06D);
        }

        AABB impactBox = new AABB(impact, impact).m_82400_(BLAST_IMPACT_RADIUS);
        List<LivingEntity> blastTargets = sl.m_6443_(LivingEntity.class, impactBox, target -> target.m_6084_() && target != player && !target.m_7307_(player));
        for (LivingEntity entity : blastTargets) {
            Vec3 position = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
            double distSqr = position.m_82557_(impact);
            // The box corners reach past the sphere, so the true distance is checked, and beam-hit
            // targets are not damaged twice.
            if (distSqr > BLAST_IMPACT_RADIUS * BLAST_IMPACT_RADIUS || hit.contains(entity)) {
                continue;
            }

            // Damage falls linearly with distance but never below half. With 40 damage: 2.1 blocks
            // gives 0.75 × 40 = 30, and from 4.2 blocks out to the 5.25 edge the 0.5 floor gives
            // 20.
            float falloff = damage * (float) Math.max(0.5D, 1.0D - Math.sqrt(distSqr) / 8.4D);
            Vec3 knockback = position.m_82546_(impact);
            // A target centred on the impact point has no direction away from it, so it is pushed
            // along the beam instead of normalizing a zero vector.
            if (knockback.m_82556_() < 0.001D) {
                knockback = direction;
            } else {
                knockback = knockback.m_82541_();
            }
            entity.m_6469_(player.m_269291_().m_269104_(player, player), falloff);
            entity.m_5997_(knockback.f_82479_ * 1.05D, 0.35D, knockback.f_82481_ * 1.05D);
        }

        spawnBlastImpactParticles(sl, impact, direction);
        sl.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.75F, 1.45F);
        sl.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, SoundEvents.f_12376_, SoundSource.PLAYERS, 0.7F, 1.8F);
    }

    /**
     * Draws one core dust every 0.55 block from 0.4 to distance. When radius exceeds 0.8, side
     * dust is added at ±halfWidth: a blast radius of 3 gives (3 − 0.8) × 0.35 = 0.77, and a
     * barrage radius of 1.05 gives 0.0875.
     */
    private static void spawnEnergyBeamParticles(ServerLevel sl, Vec3 start, Vec3 direction, double distance, double radius, float coreSize) {
        Vec3 right = horizontalRight(direction);
        double halfWidth = Math.max(0.0D, (radius - 0.8D) * 0.35D);
        for (double step = 0.4D; step <= distance; step += 0.55D) {
            Vec3 point = start.m_82549_(direction.m_82490_(step));
            sl.m_8767_(pinkDust(coreSize), point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.025D, 0.025D, 0.025D, 0.0D);

            if (halfWidth > 0.0D) {
                Vec3 leftPoint = point.m_82549_(right.m_82490_(-halfWidth));
                Vec3 rightPoint = point.m_82549_(right.m_82490_(halfWidth));
                sl.m_8767_(pinkDust(coreSize * 0.75F), leftPoint.f_82479_, leftPoint.f_82480_, leftPoint.f_82481_, 1, 0.018D, 0.018D, 0.018D, 0.0D);
                sl.m_8767_(pinkDust(coreSize * 0.75F), rightPoint.f_82479_, rightPoint.f_82480_, rightPoint.f_82481_, 1, 0.018D, 0.018D, 0.018D, 0.0D);
            }

            // Every 1.1 blocks from the first step, which is every other step.
            if (Math.round((step - 0.4D) * 10.0D) % 11 == 0) {
                sl.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.03D, 0.03D, 0.03D, 0.0D);
                if (halfWidth > 0.0D) {
                    sl.m_8767_(pinkDust(coreSize * 0.6F), point.f_82479_, point.f_82480_ + halfWidth * 0.7D, point.f_82481_, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                    sl.m_8767_(pinkDust(coreSize * 0.6F), point.f_82479_, point.f_82480_ - halfWidth * 0.7D, point.f_82481_, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                }
            }
        }
    }

    /**
     * Builds two axes across the beam for the impact rings. right × direction gives the upward
     * axis, and the straight-up fallback keeps the rings drawable if that product is near zero.
     */
    private static void spawnBlastImpactParticles(ServerLevel sl, Vec3 impact, Vec3 direction) {
        Vec3 right = horizontalRight(direction);
        Vec3 up = right.m_82537_(direction);
        if (up.m_82556_() < 0.0001D) {
            up = new Vec3(0.0D, 1.0D, 0.0D);
        } else {
            up = up.m_82541_();
        }

        sl.m_8767_(pinkDust(3.0F), impact.f_82479_, impact.f_82480_, impact.f_82481_, 72, 1.35D, 1.35D, 1.35D, 0.12D);
        sl.m_8767_(ParticleTypes.f_123810_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 36, 1.1D, 1.1D, 1.1D, 0.07D);
        // Three rings: one across the beam at full radius, one flat on the ground plane at 0.82 of
        // it, and a smaller one 0.35 block back along the beam.
        spawnParticleRing(sl, impact, right, up, BLAST_IMPACT_RADIUS, 54, 2.25F);
        spawnParticleRing(sl, impact, new Vec3(1.0D, 0.0D, 0.0D), new Vec3(0.0D, 0.0D, 1.0D), BLAST_IMPACT_RADIUS * 0.82D, 42, 1.9F);
        spawnParticleRing(sl, impact.m_82549_(direction.m_82490_(-0.35D)), right, up, BLAST_IMPACT_RADIUS * 0.55D, 32, 1.6F);
    }

    /**
     * Spaces count dust points evenly, 2π·i/count apart, on the circle spanned by the two axes;
     * these are expected to be unit and at right angles for a true circle. Every sixth point adds
     * an extra particle, 9 of them for 54 points.
     */
    private static void spawnParticleRing(ServerLevel sl, Vec3 center, Vec3 axisA, Vec3 axisB, double radius, int count, float size) {
        for (int i = 0; i < count; i++) {
            double angle = (Math.PI * 2.0D * i) / count;
            Vec3 offset = axisA.m_82490_(Math.cos(angle) * radius).m_82549_(axisB.m_82490_(Math.sin(angle) * radius));
            Vec3 point = center.m_82549_(offset);
            sl.m_8767_(pinkDust(size), point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.035D, 0.035D, 0.035D, 0.0D);
            if (i % 6 == 0) {
                sl.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.025D, 0.025D, 0.025D, 0.0D);
            }
        }
    }

    /**
     * Called every server tick for every player. A missing remaining tag reads as zero and leaves
     * early after dropping any stale delay.
     */
    private static void tickEnergyBarrage(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        int remaining = data.m_128451_(ENERGY_BARRAGE_REMAINING_TAG);
        if (remaining <= 0) {
            data.m_128473_(ENERGY_BARRAGE_DELAY_TAG);
            return;
        }

        InvincibleModVariables.PlayerVariables vars = variables(player);
        // Death, missing variables or a race change stop the barrage and clear its state.
        if (!player.m_6084_() || vars == null || !AbilityRegistry.isAtomicRace(vars.Race)) {
            clearEnergyBarrage(data);
            return;
        }

        // The delay is counted down one per tick, and the burst fires on the tick it is found at
        // zero.
        int delay = data.m_128451_(ENERGY_BARRAGE_DELAY_TAG);
        if (delay > 0) {
            data.m_128405_(ENERGY_BARRAGE_DELAY_TAG, delay - 1);
            return;
        }

        fireEnergyBarrageBurst(player, vars);
        remaining--;
        if (remaining <= 0) {
            clearEnergyBarrage(data);
        } else {
            data.m_128405_(ENERGY_BARRAGE_REMAINING_TAG, remaining);
            data.m_128405_(ENERGY_BARRAGE_DELAY_TAG, ENERGY_BARRAGE_INTERVAL_TICKS);
        }
    }

    private static void clearEnergyBarrage(CompoundTag data) {
        data.m_128473_(ENERGY_BARRAGE_REMAINING_TAG);
        data.m_128473_(ENERGY_BARRAGE_DELAY_TAG);
    }

    /**
     * Returns null only if the entity type cannot make an instance. Marker, mode, index and
     * duration are written and the shield aligned before it joins the level, so its first tick
     * already finds the data and position it needs.
     */
    private static AtomBarrierEntity createShield(ServerPlayer player, String mode, int index, int duration) {
        ServerLevel sl = player.m_284548_();
        AtomBarrierEntity shield = InvincibleModEntities.ATOM_BARRIER.get().m_20615_(sl);
        if (shield == null) {
            return null;
        }

        CompoundTag data = shield.getPersistentData();
        data.m_128379_(SHIELD_TAG, true);
        data.m_128359_(SHIELD_MODE_TAG, mode);
        data.m_128405_(SHIELD_INDEX_TAG, index);
        data.m_128405_(SHIELD_TICKS_TAG, duration);
        // Ties the shield to the player, which isOwnedBy and tickAtomicBarrier later read back as
        // its owner.
        shield.m_21828_(player);
        shield.m_21557_(true);
        shield.m_20242_(true);
        shield.m_20331_(true);
        shield.m_21530_();
        alignShield(shield, player);
        sl.m_7967_(shield);
        return shield;
    }

    /**
     * Discards every live marked shield owned by this player within 32 blocks of their box;
     * shields farther away are left to expire.
     */
    private static void removeExistingAddonShields(ServerPlayer player) {
        AABB box = player.m_20191_().m_82400_(32.0D);
        List<AtomBarrierEntity> shields = player.m_284548_().m_6443_(
                AtomBarrierEntity.class,
                box,
                shield -> shield.m_6084_() && isAddonShield(shield) && isOwnedBy(shield, player)
        );

        for (AtomBarrierEntity shield : shields) {
            shield.m_146870_();
        }
    }

    /**
     * Any mode other than "perfect", a missing one included, is placed as a front shield.
     */
    private static void alignShield(AtomBarrierEntity shield, LivingEntity entity) {
        if (PERFECT_SHIELD_MODE.equals(shield.getPersistentData().m_128461_(SHIELD_MODE_TAG))) {
            alignPerfectShield(shield, entity);
            return;
        }

        alignFrontShield(shield, entity);
    }

    /**
     * Places the shield 1.35 blocks ahead on the horizontal look direction and 0.85 up, facing the
     * owner's yaw. Motion is cleared each time so it does not drift between ticks.
     */
    private static void alignFrontShield(AtomBarrierEntity shield, LivingEntity entity) {
        Vec3 forward = horizontalForward(entity);
        Vec3 pos = entity.m_20182_().m_82549_(forward.m_82490_(SHIELD_DISTANCE)).m_82520_(0.0D, SHIELD_HEIGHT_OFFSET, 0.0D);
        shield.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        shield.m_20256_(Vec3.f_82478_);
        shield.m_146922_(entity.m_146908_());
        shield.m_5618_(entity.m_146908_());
        shield.m_5616_(entity.m_146908_());
        shield.m_146926_(0.0F);
        shield.m_20242_(true);
    }

    private static void alignPerfectShield(AtomBarrierEntity shield, LivingEntity entity) {
        // floorMod keeps the slot in 0–4 even for an out-of-range or negative stored index.
        int index = Math.floorMod(shield.getPersistentData().m_128451_(SHIELD_INDEX_TAG), ATOMIC_MAX_MOVES);
        double baseAngle = Math.toRadians(entity.m_146908_());
        // 2π/5 rad, or 72°, between shields. The ring also turns 0.045 rad per entity tick, one
        // full turn in about 140 ticks.
        double angle = baseAngle + Math.PI * 2.0D / ATOMIC_MAX_MOVES * index + entity.f_19797_ * 0.045D;
        // (−sin, cos) matches the yaw direction used by horizontalForward's fallback, so slot 0
        // starts in front of the owner before the ring turns.
        Vec3 offset = new Vec3(-Math.sin(angle) * PERFECT_SHIELD_RADIUS, 0.0D, Math.cos(angle) * PERFECT_SHIELD_RADIUS);
        // Ring height is 0.45 of the owner's height above their feet.
        Vec3 pos = entity.m_20182_().m_82549_(offset).m_82520_(0.0D, entity.m_20206_() * 0.45D, 0.0D);
        shield.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        shield.m_20256_(Vec3.f_82478_);
        shield.m_146922_((float) Math.toDegrees(angle));
        shield.m_5618_(shield.m_146908_());
        shield.m_5616_(shield.m_146908_());
        shield.m_146926_(0.0F);
        shield.m_20242_(true);
    }

    /**
     * Returns the first live marked ring shield of this player near them; one suffices, as the
     * hurt handler only needs to know one exists.
     */
    private static AtomBarrierEntity perfectDefenseShield(ServerPlayer player) {
        AABB box = player.m_20191_().m_82400_(SHIELD_PROTECTION_RANGE);
        List<AtomBarrierEntity> shields = player.m_284548_().m_6443_(
                AtomBarrierEntity.class,
                box,
                shield -> shield.m_6084_()
                        && isAddonShield(shield)
                        && PERFECT_SHIELD_MODE.equals(shield.getPersistentData().m_128461_(SHIELD_MODE_TAG))
                        && isOwnedBy(shield, player)
        );
        return shields.isEmpty() ? null : shields.get(0);
    }

    /**
     * Returns the first front shield, in the order the level returns them, that blocksDamage
     * accepts for this hit's source point, or null.
     */
    private static AtomBarrierEntity protectingShield(ServerPlayer player, LivingHurtEvent event) {
        Vec3 sourcePos = sourcePosition(event);
        AABB box = player.m_20191_().m_82400_(SHIELD_PROTECTION_RANGE);
        List<AtomBarrierEntity> shields = player.m_284548_().m_6443_(
                AtomBarrierEntity.class,
                box,
                shield -> shield.m_6084_()
                        && isAddonShield(shield)
                        && FRONT_SHIELD_MODE.equals(shield.getPersistentData().m_128461_(SHIELD_MODE_TAG))
                        && isOwnedBy(shield, player)
        );

        for (AtomBarrierEntity shield : shields) {
            if (blocksDamage(player, shield, sourcePos)) {
                return shield;
            }
        }

        return null;
    }

    // A front shield blocks when the source is in front of it and the line from source to player passes near it.
    private static boolean blocksDamage(ServerPlayer player, AtomBarrierEntity shield, Vec3 sourcePos) {
        // Player point at 0.55 of their height and shield point 0.65 above its base; the line test
        // runs between these points.
        Vec3 playerPos = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D);
        Vec3 shieldPos = shield.m_20182_().m_82520_(0.0D, 0.65D, 0.0D);
        Vec3 shieldForward = horizontalForward(shield);

        if (sourcePos != null) {
            Vec3 sourceToShield = sourcePos.m_82546_(shieldPos);
            // The source must lie in front of the shield's face: a dot product under 0.10 with its
            // forward vector means behind or almost edge-on, about 84° or more. A source at the
            // shield's own centre skips this test.
            if (sourceToShield.m_82556_() > 0.0001D && sourceToShield.m_82541_().m_82526_(shieldForward) < 0.10D) {
                return false;
            }

            Vec3 sourceToPlayer = playerPos.m_82546_(sourcePos);
            double lineLengthSq = sourceToPlayer.m_82556_();
            // A source at the player's own centre point leaves no line to test, and the hit counts
            // as blocked.
            if (lineLengthSq < 0.0001D) {
                return true;
            }

            // Fraction along source→player where the shield lies nearest. 0 is at the source and 1
            // at the player; up to 1.12 still counts, so a shield just past the player can block.
            double projection = shieldPos.m_82546_(sourcePos).m_82526_(sourceToPlayer) / lineLengthSq;
            if (projection < 0.0D || projection > 1.12D) {
                return false;
            }

            Vec3 closest = sourcePos.m_82549_(sourceToPlayer.m_82490_(projection));
            // The shield blocks when it lies within SHIELD_LINE_RADIUS of the source-to-player line.
            return closest.m_82557_(shieldPos) <= SHIELD_LINE_RADIUS * SHIELD_LINE_RADIUS;
        }

        // A hit with no position at all is never blocked by a front shield.
        return false;
    }

    /**
     * Prefers the direct entity, then the causing entity, each at half height, and falls back to
     * the source's own position, which may be null.
     */
    private static Vec3 sourcePosition(LivingHurtEvent event) {
        if (event.getSource().m_7640_() != null) {
            Entity source = event.getSource().m_7640_();
            return source.m_20182_().m_82520_(0.0D, source.m_20206_() * 0.5D, 0.0D);
        }
        if (event.getSource().m_7639_() != null) {
            Entity source = event.getSource().m_7639_();
            return source.m_20182_().m_82520_(0.0D, source.m_20206_() * 0.5D, 0.0D);
        }
        return event.getSource().m_7270_();
    }

    /**
     * Assumes direction is unit length, so t is the distance along the ray. For a point at (3, 1,
     * 0) from the start with direction (1, 0, 0), t = 3 and the result is 1.
     */
    private static double distanceToRaySqr(Vec3 point, Vec3 start, Vec3 direction, double range) {
        double t = point.m_82546_(start).m_82526_(direction);
        if (t < 0.0D || t > range) {
            return Double.MAX_VALUE;
        }
        Vec3 nearest = start.m_82549_(direction.m_82490_(t));
        return nearest.m_82557_(point);
    }

    /**
     * Looking straight up or down leaves no horizontal look component, so the yaw gives the
     * direction instead.
     */
    private static Vec3 horizontalForward(Entity entity) {
        Vec3 look = entity.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (horizontal.m_82556_() > 0.0001D) {
            return horizontal.m_82541_();
        }
        double yawRadians = Math.toRadians(entity.m_146908_());
        return new Vec3(-Math.sin(yawRadians), 0.0D, Math.cos(yawRadians)).m_82541_();
    }

    /**
     * Turns forward (x, 0, z) into (−z, 0, x) at unit length; forward (0, 0, 1) gives (−1, 0, 0).
     * A vertical forward gives zero, which falls back to (1, 0, 0).
     */
    private static Vec3 horizontalRight(Vec3 forward) {
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        return right.m_82556_() > 0.0001D ? right.m_82541_() : new Vec3(1.0D, 0.0D, 0.0D);
    }

    /**
     * Leaves a puff of pink dust before removing the shield.
     */
    private static void discardShield(ServerLevel sl, AtomBarrierEntity shield) {
        sl.m_8767_(pinkDust(1.25F), shield.m_20185_(), shield.m_20186_() + 0.75D, shield.m_20189_(), 18, 0.55D, 0.65D, 0.55D, 0.04D);
        shield.m_146870_();
    }

    private static void spawnShieldBlockFeedback(ServerLevel sl, AtomBarrierEntity shield, float size, int count) {
        sl.m_8767_(pinkDust(size), shield.m_20185_(), shield.m_20186_() + 0.85D, shield.m_20189_(), count, 0.55D, 0.75D, 0.55D, 0.04D);
        sl.m_8767_(ParticleTypes.f_123810_, shield.m_20185_(), shield.m_20186_() + 0.85D, shield.m_20189_(), 8, 0.35D, 0.45D, 0.35D, 0.025D);
    }

    private static boolean isAddonShield(AtomBarrierEntity shield) {
        return shield.getPersistentData().m_128471_(SHIELD_TAG);
    }

    /**
     * Compares UUIDs, so ownership is decided by the player's identity and not by the entity
     * object.
     */
    private static boolean isOwnedBy(AtomBarrierEntity shield, Player player) {
        LivingEntity owner = shield.m_269323_();
        return owner != null && owner.m_20148_().equals(player.m_20148_());
    }

    private static boolean isAtomicRace(Entity entity) {
        InvincibleModVariables.PlayerVariables vars = variables(entity);
        return vars != null && AbilityRegistry.isAtomicRace(vars.Race);
    }

    /**
     * Reads the stored cooldown for keys 1–5; any other key gives 0, which counts as ready.
     */
    private static double cooldown(InvincibleModVariables.PlayerVariables vars, int key) {
        return switch (key) {
            case 1 -> vars.Cooldown1;
            case 2 -> vars.Cooldown2;
            case 3 -> vars.Cooldown3;
            case 4 -> vars.Cooldown4;
            case 5 -> vars.Cooldown5;
            default -> 0.0D;
        };
    }

    /**
     * Stores the value AbilityCooldowns.cooldownTicks returns for the base ticks and syncs, so
     * clients see the new cooldown. Keys outside 1–5 store nothing but still sync.
     */
    private static void setCooldown(InvincibleModVariables.PlayerVariables vars, Entity entity, int key, int ticks) {
        int actual = AbilityCooldowns.cooldownTicks(entity, ticks);
        switch (key) {
            case 1 -> vars.Cooldown1 = actual;
            case 2 -> vars.Cooldown2 = actual;
            case 3 -> vars.Cooldown3 = actual;
            case 4 -> vars.Cooldown4 = actual;
            case 5 -> vars.Cooldown5 = actual;
            default -> {
            }
        }
        vars.syncPlayerVariables(entity);
    }

    private static void displayCooldown(ServerPlayer player, String move, double remainingTicks) {
        // Rounds up to whole seconds, at least 1: 10 ticks shows "1s", and 1250 ticks is 62.5 s,
        // so 63 s shows "1m 3s".
        int seconds = Math.max(1, (int) Math.ceil(remainingTicks / 20.0D));
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        String formatted = minutes > 0 ? minutes + "m " + remainingSeconds + "s" : remainingSeconds + "s";
        player.m_5661_(Component.m_237113_(move + " cooldown: " + formatted + "."), true);
    }

    /**
     * Gives "" when the variables do not expose AbilityVariablesAccess or nothing is equipped on
     * the key; useAtomicSkill then does nothing.
     */
    private static String moveName(InvincibleModVariables.PlayerVariables vars, int key) {
        if (vars instanceof AbilityVariablesAccess access) {
            return AbilityLoadouts.equippedAbility(access, vars.Race, vars.AbilityBar, key)
                    .map(AbilityRegistry.Ability::displayName).orElse("");
        }
        return "";
    }

    private static float blastDamage(InvincibleModVariables.PlayerVariables vars) {
        // 26 + Power/4.5, capped at 75 from Power 220.5 up; e.g. Power 90 gives 46.
        return (float) Math.min(75.0D, 26.0D + vars.Power / 4.5D);
    }

    private static float energyBarrageDamage(InvincibleModVariables.PlayerVariables vars) {
        // 7 + Power/12 per beam, capped at 28 from Power 252 up; e.g. Power 120 gives 17.
        return (float) Math.min(28.0D, 7.0D + vars.Power / 12.0D);
    }

    private static DustParticleOptions pinkDust(float size) {
        // Same colour each time, with red 1.0, green 0.2 and blue 0.86; only the size varies.
        return new DustParticleOptions(new Vector3f(1.0F, 0.2F, 0.86F), size);
    }

    private static InvincibleModVariables.PlayerVariables variables(Entity entity) {
        // Null when the entity lacks the player variables capability; every caller checks for that
        // before use.
        return entity
                .getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
    }
}
