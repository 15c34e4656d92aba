/*
 * Mission number, state and target UUID accessors that MissionServerActions reaches by casting the
 * player variables object to this interface.
 */
package com.callanor.invincibleconquest.mission;

public interface MissionVariablesAccess {
    int invincible_conquest_addon$getMission();

    void invincible_conquest_addon$setMission(int mission);

    int invincible_conquest_addon$getMissionState();

    void invincible_conquest_addon$setMissionState(int missionState);

    String invincible_conquest_addon$getTargetUuid();

    void invincible_conquest_addon$setTargetUuid(String targetUuid);

    /**
     * Copies the three mission fields from source in the order number, state, target UUID, using
     * only the setters.
     */
    default void invincible_conquest_addon$copyMissionDataFrom(MissionVariablesAccess source) {
        this.invincible_conquest_addon$setMission(source.invincible_conquest_addon$getMission());
        this.invincible_conquest_addon$setMissionState(source.invincible_conquest_addon$getMissionState());
        this.invincible_conquest_addon$setTargetUuid(source.invincible_conquest_addon$getTargetUuid());
    }
}
