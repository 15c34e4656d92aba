/*
 * Checks how two gamerules steer the base's ageing. The age system rule decides whether the player
 * ages at all, and the XP gain rule whether PowerExp rises with it. Values are parsed from 'save'
 * output, and at one age per 20 ticks a 40-tick run should add 2.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class AgeXpTest {
	/** Age and PowerExp after the given lines (the base ages a player once every 20 ticks). */
	private static double[] ageAndExpAfter(String... lines) {
		Game.run(lines);
		// The saved data lists PowerExp before Age, so the groups are swapped to return age first.
		Matcher saved = Pattern.compile("PowerExp:([-0-9.E]+)d,Age:([-0-9.E]+)d,").matcher(Game.run("save"));
		assertTrue(saved.find());
		return new double[] { Double.parseDouble(saved.group(2)), Double.parseDouble(saved.group(1)) };
	}

	private static double[] gain(String ageSystem, String xpGain) {
		double[] before = ageAndExpAfter("/gamerule invincibleReforgedAgeSystem " + ageSystem, "/gamerule invincibleReforgedXpGain " + xpGain);
		double[] after = ageAndExpAfter("tick 40");
		// Only the change over the 40 ticks after the rules are set is compared, so values left by
		// earlier tests do not matter.
		return new double[] { after[0] - before[0], after[1] - before[1] };
	}

	@Test
	void withoutXpGainThePlayerAgesButKeepsPowerExp() {
		Game.run("set PowerExp 7");
		assertEquals(2.0, gain("true", "false")[0]);
		assertEquals(7.0, ageAndExpAfter()[1]);
	}

	@Test
	void ageSystemOffSkipsTheBaseTickAndBothOnLeaveItAlone() {
		double[] off = gain("false", "true");
		assertEquals(0.0, off[0], "no ageing");
		assertEquals(0.0, off[1], "nor the XP the same tick gives");
		double[] on = gain("true", "true");
		assertEquals(2.0, on[0]);
		assertEquals(2.0, on[1]);
	}
}
