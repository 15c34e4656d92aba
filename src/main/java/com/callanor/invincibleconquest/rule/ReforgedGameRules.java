/*
 * Registers five boolean game rules in the player category and offers a check for each that reads
 * its current value through an entity's or level's game rules. Four rules default to on and
 * ABILITY_LOCKS defaults to off. Every check returns true when given null, so a caller with no
 * entity or level treats the feature as enabled.
 */
package com.callanor.invincibleconquest.rule;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public final class ReforgedGameRules {
	public static final GameRules.Key<GameRules.BooleanValue> XP_GAIN = GameRules.m_46189_("invincibleReforgedXpGain", GameRules.Category.PLAYER,
			GameRules.BooleanValue.m_46250_(true));

	public static final GameRules.Key<GameRules.BooleanValue> AGE_SYSTEM = GameRules.m_46189_("invincibleReforgedAgeSystem", GameRules.Category.PLAYER,
			GameRules.BooleanValue.m_46250_(true));

	public static final GameRules.Key<GameRules.BooleanValue> MISSION_REWARDS = GameRules.m_46189_("invincibleReforgedMissionRewards",
			GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

	public static final GameRules.Key<GameRules.BooleanValue> SKILL_COMMAND = GameRules.m_46189_("invincibleReforgedSkillCommand", GameRules.Category.PLAYER,
			GameRules.BooleanValue.m_46250_(true));

	public static final GameRules.Key<GameRules.BooleanValue> ABILITY_LOCKS = GameRules.m_46189_("invincibleReforgedAbilityLocks", GameRules.Category.PLAYER,
			GameRules.BooleanValue.m_46250_(false));

	private ReforgedGameRules() {
	}

	/**
	 * The body is empty; calling it only forces the class to load, so the static rule keys are
	 * registered before anything reads them.
	 */
	public static void init() {
	}

	public static boolean xpGainEnabled(Entity entity) {
		return getBoolean(entity, XP_GAIN);
	}

	public static boolean ageSystemEnabled(Entity entity) {
		return getBoolean(entity, AGE_SYSTEM);
	}

	public static boolean missionRewardsEnabled(Entity entity) {
		return getBoolean(entity, MISSION_REWARDS);
	}

	public static boolean abilityLocksEnabled(Entity entity) {
		return getBoolean(entity, ABILITY_LOCKS);
	}

	public static boolean skillCommandEnabled(Level level) {
		return level == null || level.m_46469_().m_46207_(SKILL_COMMAND);
	}

	/**
	 * The four entity checks share this. A null entity yields true whatever the stored value is,
	 * including for ABILITY_LOCKS, whose default is false.
	 */
	private static boolean getBoolean(Entity entity, GameRules.Key<GameRules.BooleanValue> rule) {
		return entity == null || entity.m_9236_().m_46469_().m_46207_(rule);
	}
}
