/*
 * Plays a Viltrumite through Game.run commands and checks Chop on key 4 of bar 1. A hit kills the
 * pig on the look ray, and a kill or a miss starts a cooldown, but creative sets none. Only a
 * fresh press outside the input delay counts. viltrumiteAt resets state and faces +z at its own x,
 * and alive checks the entities dump for a pig's id.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ViltrumiteChopTest {
	/** A Viltrumite on bar 1 with nothing held or cooling, standing at x looking along +z. */
	private static void viltrumiteAt(int x) {
		Game.run("survival", "set Race Viltrumite", "set AbilityBar 1", "set KeyHeld false", "set InputDelay 0", "set Cooldown4 0",
				"tp " + x + ".5 64 0.5 minecraft:overworld", "look 0 0");
	}

	private static String summonPig(String at) {
		Matcher id = Pattern.compile("summoned minecraft:pig (#\\d+)").matcher(Game.run("summon minecraft:pig " + at));
		assertTrue(id.find());
		return id.group(1);
	}

	private static boolean alive(String id) {
		// The trailing space keeps "#1" from matching "#12" and the like.
		return Game.run("entities").contains("[entity] " + id + " ");
	}

	@Test
	void chopKillsTheLookedAtTarget() {
		viltrumiteAt(0);
		String pig = summonPig("0.5 64 4.5");
		Game.run("key 4");
		assertFalse(alive(pig));
		assertTrue(Game.run("tick", "key 4").contains("[action bar] Chop cooldown: 4s."));

		Game.run("set Cooldown4 0");
		String resistant = summonPig("0.5 64 4.5");
		Game.run("effect " + resistant + " minecraft:resistance 4", "key 4");
		assertFalse(alive(resistant), "a target that takes no damage from the hit still dies");
	}

	@Test
	void aMissCostsTwentyTicksAndCreativePlayersNone() {
		viltrumiteAt(100);
		String far = summonPig("100.5 64 6.5");
		// far is 6 blocks ahead; aside is 3 ahead but 2 to the side.
		String aside = summonPig("102.5 64 3.5");
		Game.run("key 4");
		assertTrue(alive(far) && alive(aside), "beyond reach and beside the look ray");
		// A miss sets 20 ticks, which the next press shows as 1s.
		assertTrue(Game.run("player").contains("Cooldown4:20.0d"));
		assertTrue(Game.run("key 4").contains("[action bar] Chop cooldown: 1s."));
		// Yaw -30 turns the look toward +x, near the 34° bearing (atan(2/3)) of the pig 2 aside
		// and 3 ahead.
		Game.run("creative", "set Cooldown4 0", "look -30 0", "key 4");
		assertFalse(alive(aside));
		assertTrue(Game.run("player").contains("Cooldown4:0.0d"));
	}

	@Test
	void onlyAFreshPressOfKeyFourOnBarOneChops() {
		viltrumiteAt(200);
		Game.run("key 4 press");
		assertEquals("", Game.run("key 4 press"), "a press while held only lets go");
		// The first press found no pig, so this shows the 20-tick miss cooldown as 1s.
		assertTrue(Game.run("key 4 press").contains("[action bar] Chop cooldown: 1s."));
		Game.run("key 4 release", "set Cooldown4 0", "set InputDelay 2");
		assertFalse(Game.run("key 4").contains("[base]"), "taken but unused during the input delay");
		Game.run("set InputDelay 0", "set AbilityBar 2");
		assertTrue(Game.run("key 4").contains("[base] ability key 4 procedure ran"));
		Game.run("set AbilityBar 1");
		assertTrue(Game.run("key 2").contains("[base] ability key 2 procedure ran"));
	}
}
