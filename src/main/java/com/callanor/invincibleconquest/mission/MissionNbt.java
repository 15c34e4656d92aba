/*
 * String key constants for stored NBT data, so that every reader and writer of the same value uses
 * the same spelling; the first five are named for player data and the other six for data on
 * mission entities.
 */
package com.callanor.invincibleconquest.mission;

public final class MissionNbt {
    /**
     * The key text itself is what gets stored, so changing any of these strings leaves values
     * saved under the old key unreadable under the new one.
     */
    public static final String PLAYER_MISSION = "InvincibleConquestMissionProgress";
    public static final String PLAYER_MISSION_STATE = "InvincibleConquestMissionState";
    public static final String PLAYER_TARGET_UUID = "InvincibleConquestMissionTargetUuid";
    public static final String PLAYER_UNLOCKED_ABILITIES = "InvincibleReforgedUnlockedAbilities";
    public static final String PLAYER_ABILITY_LOADOUT = "InvincibleReforgedAbilityLoadout";

    public static final String MISSION_ENTITY = "InvincibleConquestMissionEntity";
    public static final String REQUIRED_TARGET = "InvincibleConquestRequiredTarget";
    public static final String OWNER_UUID = "InvincibleConquestOwner";
    public static final String MISSION_NUMBER = "InvincibleConquestMission";
    public static final String TARGET_UUID = "InvincibleConquestTargetUuid";
    public static final String ENTITY_ID = "InvincibleConquestEntityId";

    private MissionNbt() {
    }
}
