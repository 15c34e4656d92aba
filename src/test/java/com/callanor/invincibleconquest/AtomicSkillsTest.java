/*
 * Drives an Atomic player through the five skill keys on bar 1 and reads the effects from game
 * output. It covers Blast's kills, the barriers from Pink Shield and Perfect Defense, Energy
 * Barrage's bursts and Body Mend's healing. It also checks the tick cooldowns stored on the player
 * and their action-bar messages. Each test resets at its own x, so barriers and tech_jacket mobs
 * from earlier tests are out of reach.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J8 Atomic skills on keys 1-5 of bar 1, and J19 the shield layer on the barrier. */
class AtomicSkillsTest {
	/** Full health, survival, Atomic on bar 1 at x, facing +z; shields and cooldowns of earlier tests are gone. */
	private static void reset(int x) {
		// 'tick 120' lets any earlier shield expire, and zeroed cooldowns and input delay let the
		// first press fire.
		Game.run("survival", "tick 120", "respawn", "set Race Atomic", "set AbilityBar 1", "set KeyHeld false", "set InputDelay 0",
				"set Cooldown1 0", "set Cooldown2 0", "set Cooldown3 0", "set Cooldown4 0", "set Cooldown5 0", "tp " + x + " 64 0", "look 0 0");
	}

	private static String summon(String at) {
		Matcher m = Pattern.compile("summoned \\S+ (#\\d+)").matcher(Game.run("summon invincible:tech_jacket " + at));
		assertTrue(m.find());
		return m.group(1);
	}

	private static String entity(String entities, String id) {
		Matcher m = Pattern.compile("\\[entity\\] " + id + " .*").matcher(entities);
		return m.find() ? m.group() : "";
	}

	/**
	 * split with limit -1 keeps trailing empty pieces, so the number of pieces minus one counts
	 * every occurrence, including one at the very end.
	 */
	private static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	void atomicKeysFireTheirSkillsAndSetCooldowns() {
		reset(0);
		String target = summon("0 64 10");
		Game.run("set Race Atom Eve", "key 1", "key 2");
		assertEquals("", entity(Game.run("entities"), target), "Blast kills the target ahead");
		// Pink Shield's barrier must sit in front of the player, since the player faces +z.
		assertTrue(Game.run("entities").contains("invincible:atom_barrier at 0.0 64.9 1.4 health 20.0/20.0 data {InvincibleConquestAtomicShield:1b,"
				+ "InvincibleConquestAtomicShieldMode:\"front\""));
		// Void damage drops health to 16 so that Body Mend has something to heal.
		Game.run("hurt self 4 void", "key 3", "key 4", "key 5");
		String player = Game.run("player");
		assertTrue(player.contains("health 16.0,"), player);
		// Each key stores its cooldown in ticks: 30, 200, 160, 700 and 900.
		assertTrue(player.contains("Cooldown1:30.0d,Cooldown2:200.0d,Cooldown3:160.0d,Cooldown4:700.0d,Cooldown5:900.0d"), player);
		assertEquals(5, count(Game.run("entities"), "Mode:\"perfect\""));
		assertTrue(Game.run("tick 25", "player").contains("health 17.0,"), "Body Mend regenerates");
		// After 25 ticks the remaining time is rounded up to whole seconds. Blast's 5 ticks show
		// as 1s, and Body Mend's 675 ticks (33.75 s) show as 34s.
		assertEquals("[action bar] Blast cooldown: 1s.\n[action bar] Pink Shield cooldown: 9s.\n[action bar] Energy Barrage cooldown: 7s.\n"
				+ "[action bar] Body Mend cooldown: 34s.\n[action bar] Perfect Defense cooldown: 44s.\n",
				Game.run("key 1", "key 2", "key 3", "key 4", "key 5"));
	}

	@Test
	void keysAlternatePressAndReleaseAndOnlyAtomicBarOneIsTaken() {
		reset(1000);
		// Each bare 'press' flips the held state, so two presses fire once and report no cooldown.
		assertFalse(Game.run("key 1 press", "key 1 press").contains("cooldown"), "the second press counts as the release");
		assertTrue(Game.run("key 1 press").contains("[action bar] Blast cooldown: 2s."));
		// The [game] lines echo the set commands and are removed. Nothing else may remain, so the
		// delayed press neither fires nor reports a cooldown.
		assertEquals("", Game.run("key 1 release", "set InputDelay 3", "key 1", "set InputDelay 0").replaceAll("(?m)^\\[game\\].*\n", ""),
				"a press during the input delay is swallowed");
		// Bar 2, and a non-Atomic race on bar 1, both fall through to the base key procedure.
		assertTrue(Game.run("set AbilityBar 2", "key 1").contains("[base] ability key 1 procedure ran"));
		assertTrue(Game.run("set AbilityBar 1", "set Race Human", "key 1").contains("[base] ability key 1 procedure ran"));
	}

	@Test
	void cooldownMessagesRoundUpAndCreativePlayersHaveNone() {
		reset(2000);
		// 1810 ticks is 90.5 s, which rounds up to 1m 31s, and a single tick still shows as 1s.
		assertTrue(Game.run("set Cooldown5 1810", "key 5").contains("[action bar] Perfect Defense cooldown: 1m 31s."));
		assertTrue(Game.run("set Cooldown5 1", "key 5").contains("[action bar] Perfect Defense cooldown: 1s."));
		String creative = Game.run("creative", "key 5", "player", "survival");
		assertFalse(creative.contains("cooldown:"), creative);
		// In creative, key 5 still places the five perfect barriers but leaves Cooldown5 at 0.
		assertTrue(creative.contains("Cooldown5:0.0d") && count(Game.run("entities"), "Mode:\"perfect\"") == 5, creative);
	}

	@Test
	void blastHitsAlongTheLookRayAndAroundItsImpact() {
		reset(3000);
		Game.run("look 90 0");
		// Yaw 90 faces -x. onRay is 10 blocks ahead, beside is 6 blocks off the ray, behind is at
		// the player's back, and nearImpact is 4 off the ray about 30 blocks out.
		String onRay = summon("2990 64 0"), beside = summon("2990 64 6"), behind = summon("3004 64 0"), nearImpact = summon("2970 64 4");
		String entities = Game.run("key 1", "entities");
		assertEquals("", entity(entities, onRay));
		assertTrue(entity(entities, beside).contains("health 20.0/20.0") && entity(entities, behind).contains("health 20.0/20.0"), entities);
		assertTrue(entity(entities, nearImpact).contains("health 6.5/20.0"), entities);
	}

	@Test
	void energyBarrageFiresFiveBurstsWithFourTicksBetweenWhileAtomic() {
		reset(4000);
		// The count taken right after the press is burst 0. '-' would mark that first burst as
		// missing.
		StringBuilder bursts = new StringBuilder(count(Game.run("particles", "key 3", "particles"), "entity.blaze.shoot") > 0 ? "0" : "-");
		for (int tick = 1; tick <= 25; tick++)
			if (count(Game.run("tick", "particles"), "entity.blaze.shoot") > 0)
				bursts.append(' ').append(tick);
		// Bursts at ticks 0, 5, 10, 15 and 20 are five bursts with four idle ticks between each.
		assertEquals("0 5 10 15 20", bursts.toString());
		// Being Human for 5 ticks cancels the rest of the barrage, even after the race turns
		// Atomic again.
		Game.run("set Cooldown3 0", "key 3", "set Race Human", "tick 5", "set Race Atomic", "particles");
		assertEquals(0, count(Game.run("tick 20", "particles"), "entity.blaze.shoot"), "a barrage is dropped when the player is no longer Atomic");
	}

	@Test
	void pinkShieldCutsFrontHitsFollowsItsOwnerAndIsGone120TicksLater() {
		reset(5000);
		String front = summon("5000 64 6"), back = summon("5000 64 -6");
		Game.run("key 2");
		assertTrue(Game.run("hurt self 10 by " + front, "player").contains("health 16.5,"), "35% of a front hit");
		// 35% of a 10-point front hit is 3.5, leaving 16.5. A full 10 from behind then leaves 6.5.
		assertTrue(Game.run("tick 30", "hurt self 10 by " + back, "player").contains("health 6.5,"), "a hit from behind is not cut");
		// One tick after a 10-block teleport, the barrier keeps the same offset from its owner.
		assertTrue(Game.run("tp 5010 64 0", "tick", "entities").contains("invincible:atom_barrier at 5010.0 64.9 1.4"));
		// Key press, 30 ticks, 1 tick and 88 ticks make 119 ticks, so the shield still exists. The
		// next tick is the 120th, and it is gone.
		assertTrue(Game.run("tick 88", "entities").contains("invincible:atom_barrier"));
		assertFalse(Game.run("tick", "entities").contains("invincible:atom_barrier"));
	}

	@Test
	void perfectDefenseCancelsAllDamageButTheVoid() {
		reset(6000);
		String attacker = summon("6000 64 6");
		assertTrue(Game.run("key 5", "hurt self 10 by " + attacker, "player").contains("health 20.0,"));
		// 20 ticks later the shield still blocks hits, but 3 void damage takes health from 20 to
		// 17.
		assertTrue(Game.run("tick 20", "hurt self 3 void", "player").contains("health 17.0,"));
	}

	@Test
	void renderingABarrierDrawsTheShieldLayerTwice() {
		reset(7000);
		Matcher barrier = Pattern.compile("(#\\d+) invincible:atom_barrier").matcher(Game.run("key 2", "entities"));
		assertTrue(barrier.find());
		assertTrue(Game.run("render " + barrier.group(1)).contains("[render] drew 2 passes (alpha 0.28, 0.92), 1488 vertices with "
				+ "invincible_conquest_addon:textures/entities/atomic_shield.png (entity_translucent)"));
	}
}
