/*
 * Checks what one tick does to a player's saved stats: afterTick puts the player in survival with
 * MaximumMoves 1 and the given race, runs any extra commands, then returns the output of tick
 * followed by save.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StatTickTest {
	private static String afterTick(String race, String... lines) {
		Game.run("survival", "set MaximumMoves 1", "set Race " + race);
		Game.run(lines);
		return Game.run("tick", "save");
	}

	@Test
	void portalPlayersGetFiveMovesInsteadOfTheBaseTwo() {
		assertTrue(afterTick("Portal").contains("MaximumMoves:5.0d"));
	}

	@Test
	void atomicAndSpiderGetFiveOthersKeepTheirs() {
		assertTrue(afterTick("Atomic").contains("MaximumMoves:5.0d"));
		assertTrue(afterTick("Spider").contains("MaximumMoves:5.0d"));
		// A Human set to 2 still has 2 after the tick, unlike the three races raised to 5.
		assertTrue(afterTick("Human", "set MaximumMoves 2").contains("MaximumMoves:2.0d"));
	}

	@Test
	void creativeClearsAllFiveCooldownsSurvivalOnlyCountsDown() {
		String[] cooldowns = { "set Cooldown1 40", "set Cooldown2 40", "set Cooldown3 40", "set Cooldown4 40", "set Cooldown5 40" };
		// In survival one tick takes each cooldown from 40 to 39.
		assertTrue(afterTick("Human", cooldowns).contains("Cooldown1:39.0d,Cooldown2:39.0d,Cooldown3:39.0d,Cooldown4:39.0d,Cooldown5:39.0d"));
		Game.run(cooldowns);
		String creative = Game.run("creative", "tick", "save");
		Game.run("survival");
		assertTrue(creative.contains("Cooldown1:0.0d,Cooldown2:0.0d,Cooldown3:0.0d,Cooldown4:0.0d,Cooldown5:0.0d"), creative);
	}
}
