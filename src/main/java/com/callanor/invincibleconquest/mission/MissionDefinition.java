/*
 * Immutable record of one mission's text, its target and support entity ids, its rewards and its
 * combat stats; at construction it turns null strings into empty strings and a null support list
 * into an empty list.
 */
package com.callanor.invincibleconquest.mission;

import java.util.List;

public record MissionDefinition(
        int number,
        String act,
        String title,
        String description,
        String npc,
        String targetEntityId,
        List<String> supportEntityIds,
        int skillPoints,
        String extraReward,
        String rewardItemId,
        double health,
        double attackDamage,
        double armor,
        double movementSpeed,
        double followRange
) {
    public MissionDefinition {
        act = safeText(act);
        title = safeText(title);
        description = safeText(description);
        npc = safeText(npc);
        targetEntityId = safeText(targetEntityId);
        // List.copyOf gives an unmodifiable copy, so later changes to the caller's list do not
        // reach the record; it throws if any element is null.
        supportEntityIds = supportEntityIds == null ? List.of() : List.copyOf(supportEntityIds);
        extraReward = safeText(extraReward);
        rewardItemId = safeText(rewardItemId);
    }

    /**
     * For example, 7 points with extraReward "Flaxan Gun" give "7 Invincible SP + Flaxan Gun",
     * while a blank extraReward leaves only "7 Invincible SP".
     */
    public String rewardText() {
        if (extraReward == null || extraReward.isBlank()) {
            return skillPoints + " Invincible SP";
        }
        return skillPoints + " Invincible SP + " + extraReward;
    }

    private static String safeText(String value) {
        return value == null ? "" : value;
    }
}
