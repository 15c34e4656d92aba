/*
 * Runs a per-player mission chain on the server. Starting a mission spawns a tagged target NPC and
 * support NPCs near the player, killing the tagged target marks the mission complete, and
 * finishing pays rewards and moves to the next mission. Progress lives in the player's capability
 * variables, read through MissionVariablesAccess, and moves from READY to ACTIVE to COMPLETE, then
 * back to READY or on to FINISHED_ALL. Each entry point normalizes the stored number first and
 * syncs the variables after changing them. NBT tags on each spawned entity tie a kill back to its
 * owner's mission.
 */
package com.callanor.invincibleconquest.mission;

import com.callanor.invincibleconquest.rule.ReforgedGameRules;

import java.util.List;
import java.util.Optional;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class MissionServerActions {
    /**
     * Distance in blocks straight ahead of the player, along the horizontal look direction, where
     * mission entities are placed before the sideways offset.
     */
    private static final double SPAWN_DISTANCE = 8.0D;

    private MissionServerActions() {
    }

    /**
     * Does nothing for non-server players or players without the variables capability, and
     * proceeds only from READY; if the target fails to spawn, the mission state is left as it was
     * so the call can be retried.
     */
    public static void startMission(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        serverPlayer.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            MissionVariablesAccess access = (MissionVariablesAccess) (Object) variables;

            // Normalizing first lets an out-of-range number turn into FINISHED_ALL before the
            // state checks below read it.
            normalize(access);

            if (access.invincible_conquest_addon$getMissionState() == MissionStates.FINISHED_ALL) {
                message(serverPlayer, "All missions have already been completed.");
                return;
            }

            if (access.invincible_conquest_addon$getMissionState() != MissionStates.READY) {
                message(serverPlayer, "The current mission has already been started.");
                return;
            }

            Optional<MissionDefinition> missionOptional = MissionDefinitions.byNumber(
                    access.invincible_conquest_addon$getMission()
            );

            // A number with no definition ends the chain without a message; the number is pinned
            // to max + 1, which normalize keeps treating as finished.
            if (missionOptional.isEmpty()) {
                access.invincible_conquest_addon$setMission(MissionDefinitions.maxMission() + 1);
                access.invincible_conquest_addon$setMissionState(MissionStates.FINISHED_ALL);
                access.invincible_conquest_addon$setTargetUuid("");
                variables.syncPlayerVariables(serverPlayer);
                return;
            }

            MissionDefinition mission = missionOptional.get();
            // Spawned as required with an empty target id, so spawnMissionEntity does not tag it;
            // tagging waits until its UUID exists.
            Entity target = spawnMissionEntity(serverPlayer, mission, mission.targetEntityId(), 0, true, "");

            if (target == null) {
                message(serverPlayer, "Could not spawn this mission NPC: " + mission.targetEntityId());
                return;
            }

            // The target is tagged only once spawned, since its own UUID is the mission's target id.
            String targetUuid = target.m_20149_();

            tagMissionEntity(target, serverPlayer, mission, true, targetUuid);
            balanceEntity(target, mission, mission.targetEntityId(), true);

            List<String> supportIds = mission.supportEntityIds();

            // Support offsets start at 1 because the target uses slot 0; a support that fails to
            // spawn is skipped without a message and does not stop the mission.
            for (int index = 0; index < supportIds.size(); index++) {
                String supportEntityId = supportIds.get(index);
                Entity support = spawnMissionEntity(serverPlayer, mission, supportEntityId, index + 1, false, targetUuid);

                if (support != null) {
                    tagMissionEntity(support, serverPlayer, mission, false, targetUuid);
                    balanceEntity(support, mission, supportEntityId, false);
                }
            }

            // State and target UUID are written only after all spawns, so an early return above
            // leaves the player in READY.
            access.invincible_conquest_addon$setMissionState(MissionStates.ACTIVE);
            access.invincible_conquest_addon$setTargetUuid(targetUuid);
            variables.syncPlayerVariables(serverPlayer);

            message(serverPlayer, "Mission started: " + mission.title() + ". Defeat the marked target.");
        });
    }

    /**
     * Only valid from COMPLETE; rewards depend on the game rule, but the mission advances either
     * way.
     */
    public static void finishMission(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        serverPlayer.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            MissionVariablesAccess access = (MissionVariablesAccess) (Object) variables;

            normalize(access);

            if (access.invincible_conquest_addon$getMissionState() != MissionStates.COMPLETE) {
                message(serverPlayer, "Defeat the mission NPC before finishing.");
                return;
            }

            Optional<MissionDefinition> missionOptional = MissionDefinitions.byNumber(
                    access.invincible_conquest_addon$getMission()
            );

            // A missing definition sets FINISHED_ALL without touching the stored number or target.
            if (missionOptional.isEmpty()) {
                access.invincible_conquest_addon$setMissionState(MissionStates.FINISHED_ALL);
                variables.syncPlayerVariables(serverPlayer);
                return;
            }

            MissionDefinition mission = missionOptional.get();
            boolean rewardsEnabled = ReforgedGameRules.missionRewardsEnabled(serverPlayer);

            if (rewardsEnabled) {
                // Skill points are added directly to the player variables and reach the client
                // with the sync at the end.
                variables.SkillPoints += mission.skillPoints();
                giveRewardItem(serverPlayer, mission);
            }

            // Example: finishing mission 3 with a maxMission of 3 gives 4, which ends the saga;
            // with a max of 5 it sets READY and names mission 4.
            int nextMission = mission.number() + 1;

            access.invincible_conquest_addon$setMission(nextMission);
            access.invincible_conquest_addon$setTargetUuid("");

            if (nextMission > MissionDefinitions.maxMission()) {
                access.invincible_conquest_addon$setMissionState(MissionStates.FINISHED_ALL);
                message(
                        serverPlayer,
                        rewardsEnabled ? "Saga complete! +" + mission.skillPoints() + " Invincible SP." : "Saga complete! Mission rewards are disabled."
                );
            } else {
                access.invincible_conquest_addon$setMissionState(MissionStates.READY);
                message(
                        serverPlayer,
                        (rewardsEnabled ? "Mission finished! +" + mission.skillPoints() + " Invincible SP. " : "Mission finished! Rewards are disabled. ")
                                + "Next: "
                                + MissionDefinitions.currentOrFirst(nextMission).title()
                                + "."
                );
            }

            variables.syncPlayerVariables(serverPlayer);
        });
    }

    /**
     * Checks the entity's tags first, then the player's stored progress; any mismatch returns
     * silently without changing state.
     */
    public static void completeMissionKill(LivingEntity killed, Player killer) {
        if (!(killer instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (!isRequiredMissionTarget(killed, serverPlayer)) {
            return;
        }

        serverPlayer.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            MissionVariablesAccess access = (MissionVariablesAccess) (Object) variables;

            normalize(access);

            // Read from the killed entity's tags, so a leftover target from an earlier mission
            // fails the number check even though its owner matches.
            int missionNumber = killed.getPersistentData().m_128451_(MissionNbt.MISSION_NUMBER);
            String targetUuid = killed.getPersistentData().m_128461_(MissionNbt.TARGET_UUID);

            if (access.invincible_conquest_addon$getMissionState() != MissionStates.ACTIVE) {
                return;
            }

            if (access.invincible_conquest_addon$getMission() != missionNumber) {
                return;
            }

            if (!targetUuid.equals(access.invincible_conquest_addon$getTargetUuid())) {
                return;
            }

            access.invincible_conquest_addon$setMissionState(MissionStates.COMPLETE);
            variables.syncPlayerVariables(serverPlayer);

            message(serverPlayer, "Target defeated. Open the mission screen and click Finish Mission.");
        });
    }

    private static Entity spawnMissionEntity(
            ServerPlayer player,
            MissionDefinition mission,
            String entityId,
            int offsetIndex,
            boolean required,
            String targetUuid
    ) {
        // Returns null when the level is not a ServerLevel, the id has no registered type, or the
        // type creates no entity; a malformed id string makes the ResourceLocation constructor
        // throw instead.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return null;
        }

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(entityId));

        if (type == null) {
            return null;
        }

        BlockPos spawnPos = spawnPos(player, offsetIndex);

        Entity entity = type.m_20615_(level);

        if (entity == null) {
            return null;
        }

        // Centers the entity on the block and turns it 180 degrees from the player's yaw so it
        // faces the player.
        entity.m_7678_(
                spawnPos.m_123341_() + 0.5D,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5D,
                player.m_146908_() + 180.0F,
                0.0F
        );

        // Only Mob instances get the spawn setup and the player-directed calls; other entity types
        // are placed as they are.
        if (entity instanceof Mob mob) {
            mob.m_6518_(
                    level,
                    level.m_6436_(spawnPos),
                    MobSpawnType.MOB_SUMMONED,
                    null,
                    null
            );

            mob.m_21530_();
            mob.m_6710_(player);
            mob.m_21561_(true);
        }

        // Support entities are tagged here, before the level receives them; the required target is
        // tagged by the caller once its UUID is known.
        if (!required) {
            tagMissionEntity(entity, player, mission, false, targetUuid);
        }

        level.m_7967_(entity);

        return entity;
    }

    /**
     * Computes the block where entity number offsetIndex stands, ahead of the player and shifted
     * sideways, then lifts it to the top surface.
     */
    private static BlockPos spawnPos(ServerPlayer player, int offsetIndex) {
        Vec3 look = player.m_20154_();
        // Looking straight up or down leaves almost no horizontal component; the 0.001 floor
        // prevents dividing by zero.
        double horizontal = Math.max(0.001D, Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_));

        double forwardX = look.f_82479_ / horizontal;
        double forwardZ = look.f_82481_ / horizontal;

        // Rotating the forward direction by 90 degrees gives the sideways axis.
        double sideX = -forwardZ;
        double sideZ = forwardX;

        // Entities alternate left and right of the line of sight, moving further out in pairs.
        double sideOffset = (offsetIndex % 2 == 0 ? -1.0D : 1.0D) * ((offsetIndex + 1) / 2.0D) * 2.2D;

        // Worked offsets: index 0 gives -1.1, 1 gives 2.2, 2 gives -3.3 and 3 gives 4.4, so the
        // target sits 1.1 off the line of sight and each support is 1.1 further out on alternating
        // sides.
        double x = player.m_20185_() + forwardX * SPAWN_DISTANCE + sideX * sideOffset;
        double z = player.m_20189_() + forwardZ * SPAWN_DISTANCE + sideZ * sideOffset;

        BlockPos rough = BlockPos.m_274561_(x, player.m_20186_(), z);

        // Only x and z of the rough position matter; the heightmap replaces y with the top of the
        // column, ignoring leaves, so entities land on the surface rather than at the player's
        // height.
        return player.m_284548_().m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, rough);
    }

    /**
     * Writes the persistent NBT that isRequiredMissionTarget and completeMissionKill read back;
     * the stored entity id is the registry key of the entity's actual type.
     */
    private static void tagMissionEntity(
            Entity entity,
            ServerPlayer owner,
            MissionDefinition mission,
            boolean required,
            String targetUuid
    ) {
        entity.getPersistentData().m_128379_(MissionNbt.MISSION_ENTITY, true);
        entity.getPersistentData().m_128379_(MissionNbt.REQUIRED_TARGET, required);
        entity.getPersistentData().m_128359_(MissionNbt.OWNER_UUID, owner.m_20149_());
        entity.getPersistentData().m_128405_(MissionNbt.MISSION_NUMBER, mission.number());
        entity.getPersistentData().m_128359_(MissionNbt.TARGET_UUID, targetUuid);
        entity.getPersistentData().m_128359_(
                MissionNbt.ENTITY_ID,
                ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString()
        );
    }

    /**
     * All four must hold: tagged as a mission entity, marked required, owned by this player, and
     * its own UUID equal to the stored target UUID. Support entities carry the target's UUID, not
     * their own, so killing them never counts.
     */
    private static boolean isRequiredMissionTarget(LivingEntity entity, ServerPlayer owner) {
        return entity.getPersistentData().m_128471_(MissionNbt.MISSION_ENTITY)
                && entity.getPersistentData().m_128471_(MissionNbt.REQUIRED_TARGET)
                && owner.m_20149_().equals(entity.getPersistentData().m_128461_(MissionNbt.OWNER_UUID))
                && entity.m_20149_().equals(entity.getPersistentData().m_128461_(MissionNbt.TARGET_UUID));
    }

    /**
     * Non-living entities are left unchanged. Supports get 62% of the mission's attack and armor
     * (attack 10 becomes 6.2), with attack floored at 1 and armor at 0; health comes from
     * healthFor with the required flag.
     */
    private static void balanceEntity(
            Entity entity,
            MissionDefinition mission,
            String entityId,
            boolean requiredTarget
    ) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        double statScale = requiredTarget ? 1.0D : 0.62D;
        double health = MissionDefinitions.healthFor(entityId, mission, requiredTarget);

        setAttribute(living, Attributes.f_22276_, health);
        setAttribute(living, Attributes.f_22281_, Math.max(1.0D, mission.attackDamage() * statScale));
        setAttribute(living, Attributes.f_22284_, Math.max(0.0D, mission.armor() * statScale));
        setAttribute(living, Attributes.f_22279_, mission.movementSpeed());
        setAttribute(living, Attributes.f_22277_, mission.followRange());

        // Current health is set after the attribute so the entity starts at the new full value.
        living.m_21153_((float) health);
        living.m_6593_(Component.m_237113_("Mission " + mission.number() + ": " + mission.npc()));
        living.m_20340_(true);
    }

    /**
     * Entities lacking the attribute are skipped silently.
     */
    private static void setAttribute(LivingEntity entity, Attribute attribute, double value) {
        AttributeInstance instance = entity.m_21051_(attribute);

        if (instance != null) {
            instance.m_22100_(value);
        }
    }

    /**
     * A null or blank id means no item reward; an unregistered id only sends a message.
     */
    private static void giveRewardItem(ServerPlayer player, MissionDefinition mission) {
        if (mission.rewardItemId() == null || mission.rewardItemId().isBlank()) {
            return;
        }

        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(mission.rewardItemId()));

        if (item == null) {
            message(player, "Reward item not found: " + mission.rewardItemId());
            return;
        }

        ItemStack stack = new ItemStack(item);

        // If the stack cannot be added to the inventory, it goes to m_36176_ instead.
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * A stored number of 0 or less, such as an unset default, becomes FIRST_MISSION; a number
     * above the maximum forces FINISHED_ALL and clears the target but keeps the number.
     */
    private static void normalize(MissionVariablesAccess access) {
        if (access.invincible_conquest_addon$getMission() <= 0) {
            access.invincible_conquest_addon$setMission(MissionDefinitions.FIRST_MISSION);
        }

        if (access.invincible_conquest_addon$getMission() > MissionDefinitions.maxMission()) {
            access.invincible_conquest_addon$setMissionState(MissionStates.FINISHED_ALL);
            access.invincible_conquest_addon$setTargetUuid("");
        }
    }

    /**
     * Sends plain literal text, not translation keys.
     */
    private static void message(ServerPlayer player, String text) {
        player.m_213846_(Component.m_237113_(text));
    }
}
