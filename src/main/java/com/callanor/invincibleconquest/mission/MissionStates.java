/*
 * Integer codes for one player's mission progress: READY, ACTIVE, COMPLETE, then FINISHED_ALL.
 */
package com.callanor.invincibleconquest.mission;

public final class MissionStates {
    public static final int READY = 0;
    public static final int ACTIVE = 1;
    public static final int COMPLETE = 2;
    public static final int FINISHED_ALL = 3;

    private MissionStates() {
    }
}
