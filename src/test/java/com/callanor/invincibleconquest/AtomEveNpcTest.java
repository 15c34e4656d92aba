/*
 * Summons an Atom Eve or another mob near the player and ticks once. The player's health and the
 * mob's cooldown tag then show which power, if any, was cast. Inside four blocks she pushes
 * herself up and away with a burst, and up to thirty blocks she blasts. Nothing is cast beyond
 * that range, without a target, or by other mob types.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J9 Atom Eve mobs keep their distance and cast at their target. */
class AtomEveNpcTest {
	/** Summons the mob at z (the player, respawned at full health, stands at x 0.5, z 0.5) and returns its entity line after one tick. */
	private static String afterOneTick(String type, double z, String role) {
		Matcher id = Pattern.compile("summoned \\S+ (#\\d+)").matcher(Game.run("respawn", "summon " + type + " 0.5 64 " + z + " " + role));
		assertTrue(id.find());
		// The entity line is found by the id printed at summon, so other mobs left in the world
		// cannot match.
		Matcher line = Pattern.compile("\\[entity\\] " + id.group(1) + " .*").matcher(Game.run("tick", "entities"));
		assertTrue(line.find());
		return line.group();
	}

	private static boolean health(String value) {
		return Game.run("player").contains("health " + value + ",");
	}

	@Test
	void atomEveBacksOffAndCastsTheRepulsionBurstUnderFourBlocks() {
		String eve = afterOneTick("invincible:atom_eve", 3.5, "target");
		// 20 - (8 + 0.08 * 20) = 20 - 9.6 = 10.4.
		assertTrue(health("10.4"), "8 + 8% of 20 health");
		// A cooldown of 24 to 35 ticks right after the burst is required. Her y above 64 and z
		// beyond the summon point of 3.5 show that she moved up and away.
		Matcher at = Pattern.compile(" at 0\\.5 (\\S+) (\\S+) .* data \\{InvincibleConquestAddonAtomEvePowerCooldown:(2[4-9]|3[0-5])\\}").matcher(eve);
		assertTrue(at.find() && Double.parseDouble(at.group(1)) > 64 && Double.parseDouble(at.group(2)) > 3.5, "pushed up and away: " + eve);
		Game.run("kill " + eve.split(" ")[1]);
	}

	@Test
	void atomEveBlastsUpToThirtyBlocksAndWaitsOutItsCooldown() {
		String eve = afterOneTick("invincible:atom_eve", 20.5, "target");
		// 20 - (10 + 0.12 * 20) = 20 - 12.4 = 7.6.
		assertTrue(health("7.6"), "10 + 12% of 20 health");
		assertTrue(eve.matches(".* data \\{InvincibleConquestAddonAtomEvePowerCooldown:(3[2-9]|4[0-7])\\} .*"), eve);
		Game.run("tick 31");
		assertTrue(health("7.6"), "no cast during the cooldown");
		Game.run("kill " + eve.split(" ")[1]);
	}

	@Test
	void noCastBeyondThirtyBlocksWithoutATargetOrByOtherMobs() {
		// 31 blocks is just past blast range, an empty role leaves her without a target, and
		// tech_jacket is a different mob.
		for (String eve : new String[] { afterOneTick("invincible:atom_eve", 31, "target"), afterOneTick("invincible:atom_eve", 2, ""),
				afterOneTick("invincible:tech_jacket", 2, "target") }) {
			assertTrue(health("20.0"));
			assertFalse(eve.contains("Cooldown"), eve);
			Game.run("kill " + eve.split(" ")[1]);
		}
	}
}
