/*
 * Runs Robot ability skills on the server when a menu key is pressed. handleRobotSkillKey checks
 * that the entity is a server player whose ability is "Robot" and finds the skill in the pressed
 * slot. It then checks that the skill is unlocked and off cooldown, runs one of five skill methods
 * and syncs the player variables. Each skill method applies its damage or effects, particles and
 * sound, then sets that slot's cooldown. Repulsor Shot and Drone Strike both use rayTarget, which
 * picks the nearest living entity close to the look ray.
 */
package com.callanor.invincibleconquest.robot;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class RobotSkillHandler {

    private static final String REPULSOR_SHOT = "Repulsor Shot";
    private static final String MISSILE_BURST = "Missile Burst";
    private static final String NANO_REPAIR = "Nano Repair";
    private static final String ENERGY_SHIELD = "Energy Shield";
    private static final String DRONE_STRIKE = "Drone Strike";

    private RobotSkillHandler() {}

    /**
     * A false return means the press is not a Robot skill. A true return means the press was
     * consumed, including the locked and cooldown cases, which only show an action-bar message and
     * change nothing.
     */
    public static boolean handleRobotSkillKey(LevelAccessor world, double x, double y, double z, Entity entity, int menuKey) {
        if (!(entity instanceof ServerPlayer player)) {
            return false;
        }

        InvincibleConquestModVariables.PlayerVariables variables = player.getData(InvincibleConquestModVariables.PLAYER_VARIABLES);
        if (!"Robot".equalsIgnoreCase(variables.PlayerAbility)) {
            return false;
        }

        String skill = AbilityMenuHooks.selectedSkillInSlot(variables, menuKey);
        if (!isRobotSkill(skill)) {
            return false;
        }
        if (!AbilityMenuHooks.isUnlockedOrFree(player, variables, skill)) {
            player.displayClientMessage(Component.literal("Locked: " + skill + "."), true);
            return true;
        }
        if (!AbilityCooldowns.isCooldownFree(player, variables, menuKey)) {
            // The cooldown is in ticks, so it is divided by 20 and rounded up. For example, 21
            // ticks remaining gives 1.05, which shows as "2s".
            int seconds = (int) Math.ceil(AbilityCooldowns.cooldown(variables, menuKey) / 20.0);
            player.displayClientMessage(Component.literal(skill + " cooldown: " + seconds + "s"), true);
            return true;
        }

        ServerLevel level = player.serverLevel();
        switch (skill) {
            case REPULSOR_SHOT -> repulsorShot(level, player, variables, menuKey);
            case MISSILE_BURST -> missileBurst(level, player, variables, menuKey);
            case NANO_REPAIR -> nanoRepair(level, player, variables, menuKey);
            case ENERGY_SHIELD -> energyShield(level, player, variables, menuKey);
            case DRONE_STRIKE -> droneStrike(level, player, variables, menuKey);
            default -> {
                return false;
            }
        }
        // The sync runs only after a skill has run and set its cooldown. The locked and cooldown
        // paths return before this point.
        variables.syncPlayerVariables(player);
        return true;
    }

    public static void applyDefaultMenuSkills(Entity entity) {
        if (entity == null) {
            return;
        }

        InvincibleConquestModVariables.PlayerVariables variables = entity.getData(InvincibleConquestModVariables.PLAYER_VARIABLES);
        variables.PlayerAbility = "Robot";
        // The table is the five names joined by " , " in a fixed order, using the same constants
        // that isRobotSkill accepts.
        variables.PlayerAbilityTable =
                REPULSOR_SHOT + " , " + MISSILE_BURST + " , " + NANO_REPAIR + " , "
                        + ENERGY_SHIELD + " , " + DRONE_STRIKE;
        variables.syncPlayerVariables(entity);
    }

    private static boolean isRobotSkill(String skill) {
        return REPULSOR_SHOT.equals(skill)
                || MISSILE_BURST.equals(skill)
                || NANO_REPAIR.equals(skill)
                || ENERGY_SHIELD.equals(skill)
                || DRONE_STRIKE.equals(skill);
    }

    private static void repulsorShot(ServerLevel level, ServerPlayer player,
                                     InvincibleConquestModVariables.PlayerVariables variables, int menuKey) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        // The squared-distance limit of 2.8 lets a target's centre lie about 1.67 blocks off the
        // ray, anywhere within the 28-block search.
        LivingEntity target = rayTarget(level, player, eye, look, 28.0, 2.8);
        // This draws 24 particle points 1.1 blocks apart, reaching 26.4 blocks, which is a little
        // short of the 28-block search range.
        for (int i = 1; i <= 24; i++) {
            Vec3 p = eye.add(look.scale(i * 1.1));
            level.sendParticles(AddonParticleTypes.TECH_FLASH.get(), p.x, p.y, p.z, 2, 0.05, 0.05, 0.05, 0.01);
        }
        if (target != null) {
            target.hurt(player.damageSources().playerAttack(player), 9.0F);
            // The knockback follows the horizontal look direction scaled by 0.9, with a fixed
            // upward push of 0.25.
            target.push(look.x * 0.9, 0.25, look.z * 0.9);
        }
        level.playSound(null, player.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.8F, 1.45F);
        // 160 ticks is an 8-second cooldown.
        AbilityCooldowns.set(variables, menuKey, 160.0);
    }

    private static void missileBurst(ServerLevel level, ServerPlayer player,
                                     InvincibleConquestModVariables.PlayerVariables variables, int menuKey) {
        // The centre is always 10 blocks along the look, even if blocks are in the way.
        Vec3 center = player.getEyePosition().add(player.getLookAngle().normalize().scale(10.0));
        // This is a power-2 blast with no fire, and ExplosionInteraction.NONE leaves blocks
        // intact.
        level.explode(player, center.x, center.y, center.z, 2.0F, false, Level.ExplosionInteraction.NONE);
        // inflate(4.0) on a zero-size box gives an 8-block cube around the centre. The filter
        // skips the caster and dead entities.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(4.0),
                entity -> entity != player && entity.isAlive())) {
            // The blast has just made the entity hurt-immune; clearing that lets the full 8 count.
            entity.invulnerableTime = 0;
            entity.hurt(player.damageSources().explosion(player, player), 8.0F);
        }
        level.sendParticles(AddonParticleTypes.TECH_FLASH.get(), center.x, center.y, center.z, 6, 0.6, 0.6, 0.6, 0.05);
        // 320 ticks is a 16-second cooldown.
        AbilityCooldowns.set(variables, menuKey, 320.0);
    }

    private static void nanoRepair(ServerLevel level, ServerPlayer player,
                                   InvincibleConquestModVariables.PlayerVariables variables, int menuKey) {
        player.heal(8.0F);
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 1, false, true, true));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 120, 0, false, true, true));
        level.sendParticles(AddonParticleTypes.TECH_SMOKE.get(), player.getX(), player.getY() + 1.0, player.getZ(), 24, 0.5, 0.7, 0.5, 0.02);
        level.playSound(null, player.blockPosition(), SoundEvents.IRON_GOLEM_REPAIR, SoundSource.PLAYERS, 0.8F, 1.2F);
        AbilityCooldowns.set(variables, menuKey, 440.0);
    }

    private static void energyShield(ServerLevel level, ServerPlayer player,
                                     InvincibleConquestModVariables.PlayerVariables variables, int menuKey) {
        // Amplifier 3 is Absorption IV for 9 seconds. The next line adds Resistance II for 8
        // seconds, and the skill's cooldown is 480 ticks (24 seconds).
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 180, 3, false, true, true));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 160, 1, false, true, true));
        level.sendParticles(AddonParticleTypes.TECH_FLASH.get(), player.getX(), player.getY() + 1.0, player.getZ(), 48, 0.8, 1.0, 0.8, 0.05);
        level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.7F, 1.1F);
        AbilityCooldowns.set(variables, menuKey, 480.0);
    }

    private static void droneStrike(ServerLevel level, ServerPlayer player,
                                    InvincibleConquestModVariables.PlayerVariables variables, int menuKey) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        LivingEntity target = rayTarget(level, player, eye, look, 34.0, 4.0);
        // With a target, the strike centres on the target's mid-height. Without one, it centres on
        // a point 18 blocks along the look.
        Vec3 center = target == null ? eye.add(look.scale(18.0)) : target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
        for (int i = 0; i < 4; i++) {
            // These are four bursts stepping down one block each, from 4 blocks above the centre
            // to 1 above it.
            level.sendParticles(AddonParticleTypes.TECH_FLASH.get(), center.x, center.y + 4.0 - i, center.z, 10, 0.35, 0.10, 0.35, 0.08);
        }
        // The 3.5 inflation makes a 7-block cube, so a found target is inside it. Unlike Missile
        // Burst, this loop does not reset invulnerableTime.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(3.5),
                entity -> entity != player && entity.isAlive())) {
            entity.hurt(player.damageSources().playerAttack(player), 10.0F);
        }
        level.playSound(null, player.blockPosition(), SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 0.9F, 1.0F);
        // 560 ticks is a 28-second cooldown.
        AbilityCooldowns.set(variables, menuKey, 560.0);
    }

    private static LivingEntity rayTarget(ServerLevel level, ServerPlayer player, Vec3 eye, Vec3 look, double range, double maxDistanceSq) {
        // Candidates come from the player's box swept range blocks along the look and widened by 3
        // on every side. They are then kept only if their centre is near the ray, and the one
        // closest to the player wins. The result is null when no candidate remains.
        AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(3.0);
        return level.getEntitiesOfClass(LivingEntity.class, box, entity -> entity != player && entity.isAlive()).stream()
                .filter(entity -> distanceToRaySqr(eye, look, entity.getBoundingBox().getCenter()) < maxDistanceSq)
                .min((left, right) -> Double.compare(left.distanceToSqr(player), right.distanceToSqr(player)))
                .orElse(null);
    }

    /**
     * This returns the squared distance from the point to a ray, so direction must be a unit
     * vector, which both callers ensure by normalizing. For example, with origin (0,0,0),
     * direction (1,0,0) and point (5,1,0), the projection is 5, the closest point is (5,0,0) and
     * the result is 1. For point (-2,1,0), the projection is negative, so the result is the
     * squared distance to the origin, which is 5.
     */
    private static double distanceToRaySqr(Vec3 origin, Vec3 direction, Vec3 point) {
        Vec3 toPoint = point.subtract(origin);
        double projection = toPoint.dot(direction);
        // A point behind the eye is measured to the origin itself, not to the backward extension
        // of the line.
        if (projection < 0.0) {
            return point.distanceToSqr(origin);
        }
        Vec3 closest = origin.add(direction.scale(projection));
        return point.distanceToSqr(closest);
    }
}
