/*
 * Runs three named skills (Sonic Clap, Strong Punch, Heavy Attack) on the server when their
 * ability key is pressed, and declines every other skill so the caller can handle it. handle reads
 * the player's attached variables and picks the skill for the key slot and swap state. For the
 * three skills it checks cooldown, held key and input delay, then calls execute. execute charges
 * stamina, sets input delay and cooldown, and dispatches to one effect method. Each effect finds
 * targets along the look ray through rayTargets, then damages and pushes them, and handle syncs
 * the variables once execute returns.
 */
package com.callanor.invincibleconquest.ability;

import com.callanor.invincibleconquest.init.AddonParticleTypes;

import java.util.Comparator;
import java.util.List;

import net.clozynoii.invincibleconquest.init.InvincibleConquestModGameRules;
import net.clozynoii.invincibleconquest.network.InvincibleConquestModVariables;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Runs the Sonic Clap, Strong Punch and Heavy Attack skills with bounded server-side logic.
 */
public final class BasicSkillSafetyHandler {
    /**
     * rayTargets never selects entity types in this tag.
     */
    private static final TagKey<EntityType<?>> NON_TARGETABLE = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("invincible_conquest", "non_targetable"));

    private BasicSkillSafetyHandler() {
    }

    /**
     * Returns true whenever the selected skill is one of the three, even if nothing fires, so the
     * caller skips its own handling. Returns false only for a null entity or a different skill.
     * The x, y and z arguments are not read.
     */
    public static boolean handle(LevelAccessor world, double x, double y, double z, Entity entity,
            int keyIndex, boolean preservedSwapState) {
        if (entity == null) {
            return false;
        }

        InvincibleConquestModVariables.PlayerVariables vars =
                entity.getData(InvincibleConquestModVariables.PLAYER_VARIABLES);
        // keyIndex 1 to 5 chooses the slot, and preservedSwapState picks its b variant. Any other
        // index yields an empty string, which fails isSafetyHandled.
        String abilityId = selectedSkill(vars, keyIndex, preservedSwapState);
        if (!isSafetyHandled(abilityId)) {
            return false;
        }

        double readyIn = cooldown(vars, keyIndex, preservedSwapState);
        // A positive cooldown consumes the press. The action-bar message appears only on the
        // server and only while the key is held.
        if (readyIn > 0) {
            if (vars.KeyHeld && entity instanceof Player player && !player.level().isClientSide()) {
                player.displayClientMessage(Component.literal("Ability On Cooldown!"), true);
            }
            return true;
        }

        // A held key or a positive InputDelay blocks firing. execute sets InputDelay to 10 or 15,
        // so it must fall back to zero before the next cast.
        if (vars.KeyHeld || vars.InputDelay > 0) {
            return true;
        }

        // On the client, or for a non-server player, the press is still claimed but nothing runs
        // and nothing is synced.
        if (entity instanceof ServerPlayer serverPlayer && world instanceof ServerLevel serverLevel) {
            execute(serverLevel, serverPlayer, vars, abilityId, keyIndex, preservedSwapState);
            vars.syncPlayerVariables(serverPlayer);
            return true;
        }

        return true;
    }

    private static boolean isSafetyHandled(String abilityId) {
        return "Sonic Clap".equals(abilityId)
                || "Strong Punch".equals(abilityId)
                || "Heavy Attack".equals(abilityId);
    }

    private static void execute(ServerLevel level, ServerPlayer player,
            InvincibleConquestModVariables.PlayerVariables vars, String abilityId,
            int keyIndex, boolean preservedSwapState) {
        // Base stamina costs are 20 for Sonic Clap, 30 for Strong Punch and 15 for Heavy Attack,
        // before staminaCost scaling.
        double cost = "Sonic Clap".equals(abilityId)
                ? 20
                : "Strong Punch".equals(abilityId) ? 30 : 15;
        double adjustedCost = staminaCost(level, vars, cost);
        // Creative (instabuild) players skip both the check and the charge. A failed check returns
        // before the input delay or cooldown is set, so the player can retry at once.
        if (!player.getAbilities().instabuild && vars.PlayerCurrentStamina < adjustedCost) {
            player.displayClientMessage(Component.literal("Not enough Stamina!"), false);
            return;
        }

        if (!player.getAbilities().instabuild) {
            // Clamped so stamina never goes negative.
            vars.PlayerCurrentStamina = Math.max(0, vars.PlayerCurrentStamina - adjustedCost);
        }

        double input = "Heavy Attack".equals(abilityId) ? 15 : 10;
        vars.InputDelay = input;
        // All three skills share a 60-tick base cooldown. With Focus 40, AgeBoost 10 and the rule
        // at 100, it is 60 − 60·0.5·1 = 30. Creative mode or NoCooldowns makes it 0.
        double cooldown = player.getAbilities().instabuild || vars.NoCooldowns ? 0 : cooldownTicks(level, vars, 60);
        setCooldown(vars, keyIndex, preservedSwapState, cooldown);

        player.swing(InteractionHand.MAIN_HAND, true);

        if ("Sonic Clap".equals(abilityId)) {
            sonicClap(level, player, vars);
        } else if ("Strong Punch".equals(abilityId)) {
            strongPunch(level, player, vars);
        } else {
            heavyAttack(level, player, vars);
        }
    }

    private static void sonicClap(ServerLevel level, ServerPlayer player,
            InvincibleConquestModVariables.PlayerVariables vars) {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle().normalize();
        // Damage scales with Strength plus AgeBoost and with output(). For Strength 50, AgeBoost 0
        // and Output 100, the damage is 8 + 50·0.12·1 = 14.
        double baseDamage = 8 + ((vars.PlayerStrength + vars.AgeBoost) * 0.12d * output(vars));
        // Long narrow ray of 20 blocks with radius 2.8, hitting up to 8 nearest targets.
        List<LivingEntity> targets = rayTargets(level, player, eye, dir, 20, 2.8, 8);

        level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 0.75f, 1.45f);
        // Six particle points spaced 2.8 apart, from 2.8 to 16.8 blocks ahead. They cover less
        // than the 20-block hit range.
        for (int i = 1; i <= 6; i++) {
            Vec3 pos = eye.add(dir.scale(i * 2.8d));
            level.sendParticles(AddonParticleTypes.SPEED_RING.get(), pos.x, pos.y, pos.z, 2, 0.18, 0.18, 0.18, 0.01);
            level.sendParticles(AddonParticleTypes.SPEED_TRAIL.get(), pos.x, pos.y, pos.z, 6, 0.35, 0.35, 0.35, 0.05);
            level.sendParticles(ParticleTypes.POOF, pos.x, pos.y, pos.z, 3, 0.35, 0.35, 0.35, 0.02);
        }

        for (LivingEntity target : targets) {
            target.hurt(player.damageSources().playerAttack(player), (float) baseDamage);
            // Upward push is at least 0.25 and grows when looking up. A downward look adds
            // nothing.
            target.push(dir.x * 1.35d, 0.25d + Math.max(0, dir.y) * 0.35d, dir.z * 1.35d);
        }
    }

    private static void strongPunch(ServerLevel level, ServerPlayer player,
            InvincibleConquestModVariables.PlayerVariables vars) {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle().normalize();
        double baseDamage = 12 + ((vars.PlayerStrength + vars.AgeBoost) * 0.18d * output(vars));
        // Short reach of 4 blocks with radius 2. The limit of 1 means only the nearest living
        // entity is struck.
        List<LivingEntity> targets = rayTargets(level, player, eye, dir, 4.0, 2.0, 1);

        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG,
                SoundSource.PLAYERS, 1f, 0.75f);
        for (LivingEntity target : targets) {
            // Particles spawn at mid-height of each struck target, so they appear only when
            // something is hit.
            level.sendParticles(AddonParticleTypes.SPEED_RING.get(), target.getX(), target.getY() + target.getBbHeight() * 0.5,
                    target.getZ(), 3, 0.25, 0.35, 0.25, 0.02);
            level.sendParticles(AddonParticleTypes.SPEED_TRAIL.get(), target.getX(), target.getY() + target.getBbHeight() * 0.5,
                    target.getZ(), 10, 0.35, 0.35, 0.35, 0.08);
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                    target.getZ(), 14, 0.35, 0.35, 0.35, 0.1);
            target.hurt(player.damageSources().playerAttack(player), (float) baseDamage);
            target.push(dir.x * 1.8d, 0.35d, dir.z * 1.8d);
        }
    }

    private static void heavyAttack(ServerLevel level, ServerPlayer player,
            InvincibleConquestModVariables.PlayerVariables vars) {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle().normalize();
        // Radius grows by 1 per 80 combined Strength and AgeBoost, capped at +2. A total of 120
        // gives 4.0, and 160 or more gives 4.5.
        double radius = 2.5 + Math.min(2.0, (vars.PlayerStrength + vars.AgeBoost) / 80.0);
        double baseDamage = 7 + ((vars.PlayerStrength + vars.AgeBoost) * 0.11d * output(vars));
        // Reaches 5 blocks and hits up to 4 nearest targets inside the widened radius.
        List<LivingEntity> targets = rayTargets(level, player, eye, dir, 5.0, radius, 4);

        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS, 1f, 0.8f);
        // The visual burst sits 2.2 blocks ahead whether or not any target is found.
        Vec3 center = eye.add(dir.scale(2.2));
        level.sendParticles(AddonParticleTypes.SPEED_RING.get(), center.x, center.y, center.z, 14, 0.85, 0.55, 0.85, 0.03);
        level.sendParticles(AddonParticleTypes.TECH_SMOKE.get(), center.x, center.y, center.z, 18, 0.75, 0.45, 0.75, 0.04);
        level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y, center.z, 1, 0.0, 0.0, 0.0, 0.0);

        for (LivingEntity target : targets) {
            target.hurt(player.damageSources().playerAttack(player), (float) baseDamage);
            target.push(dir.x * 1.1d, 0.22d, dir.z * 1.1d);
        }
    }

    /**
     * The box spanning eye to end, inflated by radius, is only a coarse prefilter. distanceToRay
     * then keeps entities whose bounding-box centre lies inside the cylinder. The result is
     * compared to radiusSq because distanceToRay returns a squared distance. Survivors are sorted
     * nearest-first to the player and cut to maxTargets.
     */
    private static List<LivingEntity> rayTargets(ServerLevel level, ServerPlayer player, Vec3 eye, Vec3 dir,
            double range, double radius, int maxTargets) {
        Vec3 end = eye.add(dir.scale(range));
        AABB area = new AABB(eye, end).inflate(radius);
        double radiusSq = radius * radius;

        return level.getEntitiesOfClass(
                        LivingEntity.class,
                        area,
                        target -> target != player
                                && target.isAlive()
                                && !target.getType().is(NON_TARGETABLE)
                                && distanceToRay(eye, dir, range, target.getBoundingBox().getCenter()) <= radiusSq)
                .stream()
                .sorted(Comparator.comparingDouble(target -> target.distanceToSqr(player)))
                .limit(maxTargets)
                .toList();
    }

    /**
     * Returns the squared perpendicular distance from point to the segment of length range. A
     * point behind the origin or past the end gets infinity and is excluded. dir must be unit
     * length, which every caller ensures by normalizing. For origin (0,0,0), dir (1,0,0), point
     * (3,1,0) and range 4, the projection is 3 and the result is 1.
     */
    private static double distanceToRay(Vec3 origin, Vec3 dir, double range, Vec3 point) {
        Vec3 toPoint = point.subtract(origin);
        double projection = toPoint.dot(dir);
        if (projection < 0 || projection > range) {
            return Double.POSITIVE_INFINITY;
        }
        Vec3 nearest = origin.add(dir.scale(projection));
        return point.distanceToSqr(nearest);
    }

    private static double staminaCost(ServerLevel level, InvincibleConquestModVariables.PlayerVariables vars, double baseCost) {
        // Stamina plus AgeBoost gives a percentage discount, scaled by the drain rule. For Stamina
        // 50, AgeBoost 0 and the rule at 100, a cost of 20 becomes 20 − 10 = 10. The floor of 1
        // keeps a cast from ever becoming free, even at 100 or more.
        double scalable = baseCost * ((vars.PlayerStamina + vars.AgeBoost) / 100.0d);
        double multiplier = safeRule(level, InvincibleConquestModGameRules.STM_STAMINA_DRAIN, 100) / 100.0d;
        return Math.max(1.0, baseCost - (scalable * multiplier));
    }

    private static double cooldownTicks(ServerLevel level, InvincibleConquestModVariables.PlayerVariables vars, double baseTicks) {
        double scalable = baseTicks * ((vars.PlayerFocus + vars.AgeBoost) / 100.0d);
        double multiplier = safeRule(level, InvincibleConquestModGameRules.FOC_COOLDOWN_REDUCTION, 100) / 100.0d;
        // Same discount shape as staminaCost, driven by Focus, with a floor of 5 ticks.
        return Math.max(5.0, baseTicks - (scalable * multiplier));
    }

    private static int safeRule(ServerLevel level, GameRules.Key<GameRules.IntegerValue> key,
            int fallback) {
        var value = level.getGameRules().getRule(key);
        // Uses the fallback when the rule lookup returns null.
        return value == null ? fallback : value.get();
    }

    private static double output(InvincibleConquestModVariables.PlayerVariables vars) {
        // An Output of zero or below still gives a 0.1 multiplier, so stat scaling never vanishes
        // or turns negative.
        return Math.max(0.1d, vars.PlayerOutput / 100.0d);
    }

    private static String selectedSkill(InvincibleConquestModVariables.PlayerVariables vars, int keyIndex, boolean preservedSwapState) {
        return switch (keyIndex) {
            case 1 -> preservedSwapState ? vars.Ability1b : vars.Ability1a;
            case 2 -> preservedSwapState ? vars.Ability2b : vars.Ability2a;
            case 3 -> preservedSwapState ? vars.Ability3b : vars.Ability3a;
            case 4 -> preservedSwapState ? vars.Ability4b : vars.Ability4a;
            case 5 -> preservedSwapState ? vars.Ability5b : vars.Ability5a;
            default -> "";
        };
    }

    private static double cooldown(InvincibleConquestModVariables.PlayerVariables vars, int keyIndex, boolean preservedSwapState) {
        return switch (keyIndex) {
            case 1 -> preservedSwapState ? vars.Cooldown1b : vars.Cooldown1a;
            case 2 -> preservedSwapState ? vars.Cooldown2b : vars.Cooldown2a;
            case 3 -> preservedSwapState ? vars.Cooldown3b : vars.Cooldown3a;
            case 4 -> preservedSwapState ? vars.Cooldown4b : vars.Cooldown4a;
            case 5 -> preservedSwapState ? vars.Cooldown5b : vars.Cooldown5a;
            // An unknown slot reports no cooldown. handle already declines such slots, because
            // their skill is the empty string.
            default -> 0.0;
        };
    }

    private static void setCooldown(InvincibleConquestModVariables.PlayerVariables vars, int keyIndex,
            boolean preservedSwapState, double value) {
        // Writes the cooldown back to the same slot and variant that cooldown() reads. An unknown
        // index changes nothing.
        switch (keyIndex) {
            case 1 -> {
                if (preservedSwapState) {
                    vars.Cooldown1b = value;
                } else {
                    vars.Cooldown1a = value;
                }
            }
            case 2 -> {
                if (preservedSwapState) {
                    vars.Cooldown2b = value;
                } else {
                    vars.Cooldown2a = value;
                }
            }
            case 3 -> {
                if (preservedSwapState) {
                    vars.Cooldown3b = value;
                } else {
                    vars.Cooldown3a = value;
                }
            }
            case 4 -> {
                if (preservedSwapState) {
                    vars.Cooldown4b = value;
                } else {
                    vars.Cooldown4a = value;
                }
            }
            case 5 -> {
                if (preservedSwapState) {
                    vars.Cooldown5b = value;
                } else {
                    vars.Cooldown5a = value;
                }
            }
            default -> {
            }
        }
    }
}
