/*
 * Handles the server side of the Dimensional Portal skill. It builds the destination list for the
 * client screen, spawns a portal entity that remembers a chosen target, and teleports players who
 * enter such a portal. createPortal stores the target in the entity's persistent data under the
 * TARGET tags, and handleCustomPortalEnter reads it back from there. Permission depends on race
 * and, when the lock game rule is on, on the unlock state. The cooldown lives in the player's
 * Cooldown1 variable.
 */
package com.callanor.invincibleconquest.portal;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.network.InvincibleConquestNetwork;
import com.callanor.invincibleconquest.network.OpenPortalScreenMessage;
import com.callanor.invincibleconquest.rule.ReforgedGameRules;

import java.util.Comparator;
import java.util.List;

import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.mcreator.invincible.init.InvincibleModEntities;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class PortalServerActions {
    public static final String PORTAL_TAG = "InvincibleConquestPortal";
    public static final String TARGET_DIMENSION_TAG = "InvincibleConquestTargetDimension";
    public static final String TARGET_X_TAG = "InvincibleConquestTargetX";
    public static final String TARGET_Y_TAG = "InvincibleConquestTargetY";
    public static final String TARGET_Z_TAG = "InvincibleConquestTargetZ";

    /**
     * 3,600 ticks is 3 minutes at the 20-per-second rate that displayPortalCooldown divides by. It
     * passes through AbilityCooldowns.cooldownTicks with the player before being stored.
     */
    public static final int PORTAL_COOLDOWN_TICKS = 3_600;

    private static final String PORTAL_RACE = "Portal";
    private static final String PORTAL_ABILITY = "Dimensional Portal";

    private PortalServerActions() {
    }

    public static void openDestinationScreen(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        // Ids are sorted by their string form so the client list has a stable order; for example,
        // "minecraft:overworld" sorts before "minecraft:the_end".
        List<ResourceLocation> dimensions = server.m_129784_().stream()
                .map(ResourceKey::m_135782_)
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .toList();

        BlockPos position = player.m_20183_();
        InvincibleConquestNetwork.sendToPlayer(player, new OpenPortalScreenMessage(
                dimensions,
                player.m_9236_().m_46472_().m_135782_(),
                position.m_123341_(),
                position.m_123342_(),
                position.m_123343_()));
    }

    public static void createPortal(ServerPlayer player, int x, int y, int z, ResourceLocation dimension) {
        // The checks run in this order: permission, variables, cooldown, target level,
        // coordinates. Each failure returns before anything is spawned or any cooldown is charged.
        if (!canUsePortalSkill(player)) {
            player.m_5661_(Component.m_237113_("You can not use Dimensional Portal."), true);
            return;
        }

        InvincibleModVariables.PlayerVariables variables = variables(player);
        if (variables == null) {
            return;
        }

        double remainingCooldown = AbilityCooldowns.cooldown(player, variables.Cooldown1);
        if (remainingCooldown > 0.0D) {
            displayPortalCooldown(player, remainingCooldown);
            return;
        }

        // The client-sent id is turned into a level key and looked up on the server; a null result
        // means the server has no such level.
        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, dimension);
        ServerLevel targetLevel = player.f_8924_.m_129880_(targetKey);

        if (targetLevel == null) {
            player.m_5661_(Component.m_237113_("Dimension does not exist: " + dimension), true);
            return;
        }

        BlockPos targetPosition = new BlockPos(x, y, z);
        // Coordinates that fail the static Level check are rejected here, before they reach the
        // portal tags.
        if (!Level.m_46741_(targetPosition)) {
            player.m_5661_(Component.m_237113_("Invalid target coordinates."), true);
            return;
        }

        ServerLevel level = player.m_284548_();
        BlockPos spawnPosition = portalSpawnPosition(player);
        DimensionalPortalEntity summonPortal = new DimensionalPortalEntity(
                InvincibleModEntities.DIMENSIONAL_PORTAL.get(),
                level);
        // The +0.5 offsets center the portal on the chosen block in x and z. The portal takes the
        // player's m_146908_ value, with 0.0 as the second angle.
        summonPortal.m_7678_(spawnPosition.m_123341_() + 0.5D, spawnPosition.m_123342_(), spawnPosition.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
        summonPortal.m_146922_(player.m_146908_());
        summonPortal.m_146926_(0.0F);
        summonPortal.m_20088_().m_135381_(DimensionalPortalEntity.DATA_TargetDimension, "InvincibleConquest");
        summonPortal.m_20088_().m_135381_(DimensionalPortalEntity.DATA_DelayEnter, 20);
        summonPortal.m_20088_().m_135381_(DimensionalPortalEntity.DATA_Despawn, 200);
        summonPortal.m_21828_(player);

        // handleCustomPortalEnter reads these persistent tags; PORTAL_TAG marks the entity as one
        // of this skill's portals.
        CompoundTag tag = summonPortal.getPersistentData();
        tag.m_128379_(PORTAL_TAG, true);
        tag.m_128359_(TARGET_DIMENSION_TAG, dimension.toString());
        tag.m_128405_(TARGET_X_TAG, x);
        tag.m_128405_(TARGET_Y_TAG, y);
        tag.m_128405_(TARGET_Z_TAG, z);

        // If the level refuses the entity, the method stops before the cooldown is set, so a
        // failed spawn costs no cooldown.
        if (!level.m_7967_(summonPortal)) {
            player.m_5661_(Component.m_237113_("Could not open Dimensional Portal."), true);
            return;
        }

        variables.Cooldown1 = AbilityCooldowns.cooldownTicks(player, PORTAL_COOLDOWN_TICKS);
        variables.syncPlayerVariables(player);
        spawnPortalOpeningParticles(level, summonPortal);
        player.m_5661_(Component.m_237113_("Portal opened to " + dimension + " at " + x + " " + y + " " + z + "."), true);
    }

    public static boolean handleCustomPortalEnter(Entity entity, Entity player) {
        if (!(entity instanceof DimensionalPortalEntity portal) || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        CompoundTag tag = portal.getPersistentData();
        // false is returned only for other entities, non-server players, or portals without the
        // tag, leaving those to other handling. Every later path returns true, even without a
        // teleport.
        if (!tag.m_128471_(PORTAL_TAG)) {
            return false;
        }

        int delay = portal.m_20088_().m_135370_(DimensionalPortalEntity.DATA_DelayEnter);
        // While DATA_DelayEnter is above zero, the entry is taken as handled but no teleport
        // happens.
        if (delay > 0) {
            return true;
        }

        // The stored string is parsed again, and a null result reports the destination as invalid.
        // The level lookup and the coordinate check are repeated because they now run on the
        // stored values.
        ResourceLocation dimensionId = ResourceLocation.m_135820_(tag.m_128461_(TARGET_DIMENSION_TAG));
        if (dimensionId == null) {
            serverPlayer.m_5661_(Component.m_237113_("Portal destination is invalid."), true);
            return true;
        }

        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
        ServerLevel targetLevel = serverPlayer.f_8924_.m_129880_(targetKey);
        if (targetLevel == null) {
            serverPlayer.m_5661_(Component.m_237113_("Dimension does not exist: " + dimensionId), true);
            return true;
        }

        int x = tag.m_128451_(TARGET_X_TAG);
        int y = tag.m_128451_(TARGET_Y_TAG);
        int z = tag.m_128451_(TARGET_Z_TAG);
        BlockPos targetPosition = new BlockPos(x, y, z);
        if (!Level.m_46741_(targetPosition)) {
            serverPlayer.m_5661_(Component.m_237113_("Portal target coordinates are invalid."), true);
            return true;
        }

        targetLevel.m_46745_(targetPosition);
        // The +0.5 on x and z lands the player in the center of the target block. The player's own
        // m_146908_ and m_146909_ values are passed through unchanged.
        serverPlayer.m_8999_(targetLevel, x + 0.5D, y, z + 0.5D, serverPlayer.m_146908_(), serverPlayer.m_146909_());
        serverPlayer.getPersistentData().m_128379_("EnterDimension", true);
        // Each successful entry adds one to the portal's DATA_Enters count.
        portal.m_20088_().m_135381_(DimensionalPortalEntity.DATA_Enters, portal.m_20088_().m_135370_(DimensionalPortalEntity.DATA_Enters) + 1);
        return true;
    }

    public static boolean canUsePortalSkill(Player player) {
        InvincibleModVariables.PlayerVariables variables = variables(player);
        if (variables == null || !PORTAL_RACE.equalsIgnoreCase(variables.Race)) {
            return false;
        }
        if (!ReforgedGameRules.abilityLocksEnabled(player)) {
            return true;
        }
        // With locks on, the variables must also implement AbilityVariablesAccess and have
        // "Dimensional Portal" unlocked; with locks off, race alone decides.
        return variables instanceof AbilityVariablesAccess access
                && AbilityRegistry.isUnlocked(access, PORTAL_ABILITY);
    }

    public static void displayPortalCooldown(ServerPlayer player, double remainingTicks) {
        // Rounds up to whole seconds with a floor of one. For example, 1,250 ticks is 62.5
        // seconds, rounded up to 63 and shown as "1m 3s"; 10 ticks, or even 0, shows "1s".
        int seconds = Math.max(1, (int) Math.ceil(remainingTicks / 20.0D));
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        String display = minutes > 0 ? minutes + "m " + remainingSeconds + "s" : remainingSeconds + "s";
        player.m_5661_(Component.m_237113_("Dimensional Portal cooldown: " + display + "."), true);
    }

    private static BlockPos portalSpawnPosition(ServerPlayer player) {
        // A block clip runs from start to start plus the m_20154_ vector scaled by 3.0; it uses
        // block outlines and ignores fluids.
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(player.m_20154_().m_82490_(3.0D));
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player));

        // On a block hit, the portal goes at the hit block's m_7494_ neighbor; with no hit, it
        // goes at the block containing end.
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            return hit.m_82425_().m_7494_();
        }
        return BlockPos.m_274446_(end);
    }

    private static void spawnPortalOpeningParticles(ServerLevel level, Entity portal) {
        double x = portal.m_20185_();
        // Three bursts of different particle types, each centered on the portal and raised by 2.25
        // in y.
        double y = portal.m_20186_() + 2.25D;
        double z = portal.m_20189_();
        level.m_8767_(ParticleTypes.f_123760_, x, y, z, 96, 1.2D, 1.4D, 1.2D, 0.22D);
        level.m_8767_(ParticleTypes.f_123810_, x, y, z, 48, 1.45D, 1.6D, 1.45D, 0.035D);
        level.m_8767_(ParticleTypes.f_123771_, x, y, z, 30, 1.1D, 1.1D, 1.1D, 0.04D);
    }

    private static InvincibleModVariables.PlayerVariables variables(Player player) {
        return player.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }
}
