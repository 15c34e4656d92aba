/*
 * Two integer ids, 100 and 101, named for starting and finishing missions.
 */
package com.callanor.invincibleconquest.mission;

public final class MissionButtonIds {
    public static final int START = 100;
    public static final int FINISH = 101;

    private MissionButtonIds() {
    }
}
