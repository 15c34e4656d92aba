/*
 * Plays a Spider through Game.run command strings and checks its five bar-1 ability keys only by
 * the text that comes back. Each test starts with spiderAt at its own x facing +z, so pig
 * positions are read relative to that x. summonPig takes the "#n" id from the summon reply, and
 * entity finds that id's line in the entities dump, where cocoon tags, positions and health are
 * checked.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class SpiderSkillsTest {
	/** A Spider on bar 1 with nothing held or cooling, standing at x looking along +z. */
	private static String spiderAt(int x) {
		// The .5 centres the player on block x, so a pig at x.5 stands exactly on the look ray.
		return Game.run("survival", "set Race Spider", "set AbilityBar 1", "set KeyHeld false", "set InputDelay 0", "set Cooldown1 0",
				"set Cooldown2 0", "set Cooldown3 0", "set Cooldown4 0", "set Cooldown5 0", "tp " + x + ".5 64 0.5 minecraft:overworld", "look 0 0");
	}

	private static String summonPig(String at) {
		Matcher id = Pattern.compile("summoned minecraft:pig (#\\d+)").matcher(Game.run("summon minecraft:pig " + at));
		assertTrue(id.find());
		return id.group(1);
	}

	private static String entity(String id) {
		// Returns "" once the entity is gone from the listing, which the slam check accepts as a
		// kill.
		Matcher line = Pattern.compile("\\[entity] " + id + " .*").matcher(Game.run("entities"));
		return line.find() ? line.group() : "";
	}

	private static float health() {
		// Takes the number between "health " and the next comma of the player dump; for example
		// "health 20.0," gives 20.0.
		Matcher m = Pattern.compile("health ([\\d.]+),").matcher(Game.run("player"));
		assertTrue(m.find());
		return Float.parseFloat(m.group(1));
	}

	@Test
	void spiderKeysSwingSlamPullCocoonAndSense() {
		spiderAt(0);
		// Pitch 90 looks straight down; the third test shows that looking level at nothing gives
		// "needs an anchor" instead.
		assertTrue(Game.run("look 0 90", "key 1").contains("[base] web swing for Dev"));
		String pig = summonPig("0.5 64 6.5");
		Game.run("look 0 0", "key 4");
		assertTrue(entity(pig).contains("InvincibleConquestWebCocoonTicks:100"), entity(pig));
		Game.run("key 3", "tick 3");
		// Despite the pull the cocooned pig stays at z 6.x, and it loses 4 of its 10 health.
		assertTrue(entity(pig).contains("at 0.5 64.0 6.") && entity(pig).contains("health 6.0/10.0"), "held and hurt: " + entity(pig));
		Game.run("tick 11", "key 2");
		assertTrue(entity(pig).contains("health 0.0") || entity(pig).isEmpty(), "slammed: " + entity(pig));
		Game.run("tick 11");
		float before = health();
		// Five hurts of 4 each, the first from the void; only a drop of 8 passes, so exactly two
		// of them land.
		Game.run("key 5", "hurt #1 4 void", "tick 11", "hurt #1 4", "tick 11", "hurt #1 4", "tick 11", "hurt #1 4", "tick 11", "hurt #1 4");
		assertEquals(before - 8, health(), "the void and the fourth hit get through");
		assertTrue(Game.run("key 5").contains("[action bar] Spider Sense cooldown: 20s."));
	}

	@Test
	void keyPressesAlternateWithReleasesAndWaitForTheInputDelay() {
		spiderAt(100);
		assertFalse(Game.run("key 2 press").contains("cooldown"));
		assertTrue(Game.run("player").contains("Cooldown2:160.0d"));
		assertEquals("", Game.run("key 2 press"), "a press while held is the release");
		// Still 160 ticks, as no tick has run: 160 / 20 = 8s.
		assertTrue(Game.run("key 2 press").contains("[action bar] Web Slam cooldown: 8s."));
		Game.run("key 2 release", "set Cooldown2 0", "set InputDelay 3");
		assertFalse(Game.run("key 2").contains("[base]"), "taken but unused during the input delay");
		assertTrue(Game.run("player").contains("Cooldown2:0.0d"));
		Game.run("set InputDelay 0", "set AbilityBar 2");
		assertTrue(Game.run("key 2").contains("[base] ability key 2 procedure ran"), "other bars stay with the base");
	}

	@Test
	void cooldownsShowRoundedUpAndCreativePlayersHaveNone() {
		spiderAt(200);
		// 1250 ticks are 62.5 s, shown rounded up as 63 s, that is 1m 3s; below, 5 ticks (0.25 s)
		// show as 1s.
		assertTrue(Game.run("set Cooldown1 1250", "key 1").contains("[action bar] Web Shooter cooldown: 1m 3s."));
		assertTrue(Game.run("set Cooldown1 5", "key 1").contains("[action bar] Web Shooter cooldown: 1s."));
		Game.run("set Cooldown1 0");
		assertTrue(Game.run("key 1").contains("[action bar] Web Shooter needs an anchor."));
		assertTrue(Game.run("player").contains("Cooldown1:0.0d"), "a missed anchor costs nothing");
		Game.run("creative", "set Cooldown2 100", "key 2");
		assertTrue(Game.run("player").contains("Cooldown2:0.0d"));
		assertFalse(Game.run("key 2").contains("cooldown"));
	}

	@Test
	void targetsAreTheNearestLivingAlongTheLookRay() {
		spiderAt(300);
		summonPig("300.5 64 -3.5");
		summonPig("302.5 64 4.5");
		summonPig("300.5 64 40.5");
		// The three pigs lie 4 blocks behind, 2 blocks beside the ray, and 40 blocks ahead.
		assertTrue(Game.run("key 3").contains("[action bar] Web Pull found no target."), "behind, aside and out of range");
		String far = summonPig("300.5 64 12.5");
		String near = summonPig("301.5 64 8.5");
		Game.run("key 4");
		// near is 8 ahead and 1 beside the ray, far is 12 ahead and on it; only near gets the
		// cocoon.
		assertTrue(entity(near).contains("WebCocoon") && !entity(far).contains("WebCocoon"), entity(near) + "\n" + entity(far));
	}
}
