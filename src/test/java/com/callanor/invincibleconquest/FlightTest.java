/*
 * Checks the addon's flight. The key toggles flying on release for eligible races, and sprinting
 * while flying moves the player along the look at a stat-based speed. Other races fall to the base
 * handler, and a player whose race no longer qualifies lands. The speed formula is also called
 * directly by reflection, with plain objects shaped like the base variables.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class FlightTest {
	/**
	 * Groups 1 to 3 capture the player's x, y and z.
	 */
	private static final Pattern AT = Pattern.compile("\\[player\\] #\\d+ Dev at (\\S+) (\\S+) (\\S+) in");

	/** The player's z after one more tick. */
	private static double zAfterTick() {
		Matcher at = AT.matcher(Game.run("tick", "player"));
		assertTrue(at.find());
		return Double.parseDouble(at.group(3));
	}

	private static void grounded(String race) {
		// Landing, a tick and Power 0 clear all flight state before each case, and yaw 0 faces +z.
		Game.run("survival", "sprint off", "set PlayerFlying false", "tick", "set Race " + race, "set Power 0", "tp 0 80 0", "look 0 0");
	}

	@Test
	void flightKeyTogglesFlightAndSprintFliesAlongTheLookAtStatSpeed() {
		grounded("Portal");
		assertTrue(Game.run("key flight", "player").contains("flying true, sprinting false"));
		Game.run("set Power 60", "sprint on", "tick");
		// z is sampled after a warm-up tick, so the difference covers one steady tick of sprint
		// flight.
		double z = zAfterTick();
		assertEquals(1.4, zAfterTick() - z, 1e-6, "agility 0, so Power 60 gives 0.9 + 60/120 blocks a tick along the look (+z)");

		Game.run("sprint off", "tick");
		// Equal z on two ticks in a row means no horizontal movement once sprint stops.
		assertEquals(zAfterTick(), zAfterTick(), 1e-9, "stopping sprint stops the fast flight");
		assertTrue(Game.run("player").contains("flying true"), "still flying, only slower");
		assertTrue(Game.run("key flight", "player").contains("flying false"));
	}

	@Test
	void eligibleRacesToggleOnReleaseOthersGetTheBaseAndLapsedRacesLand() {
		for (String race : new String[] { "Viltrumite", "Tech Jacket", "Atomic" }) {
			grounded(race);
			// A press alone must leave flying false. The release turns it on and stores
			// PlayerFlying as 1b.
			assertTrue(Game.run("key flight press", "player").contains("flying false"), race + ": only the release toggles");
			String on = Game.run("key flight release", "player");
			assertTrue(on.contains("flying true") && on.contains("PlayerFlying:1b"), race + on);
			assertFalse(on.contains("[base]"), "the addon, not the base, toggled " + race);
			assertTrue(Game.run("key flight", "player").contains("flying false, "), race);
		}

		grounded("Human");
		assertTrue(Game.run("key flight", "player").contains("flying false"), "no flight for a Human in the base either");

		grounded("Portal");
		Game.run("key flight", "set Race Human");
		String lapsed = Game.run("tick", "player");
		// On the next tick the lapsed player stops flying, and the client data carries
		// PlayerFlying 0b.
		assertTrue(lapsed.contains("flying false") && Pattern.compile("client data \\{[^}]*PlayerFlying:0b").matcher(lapsed).find(), lapsed);

		grounded("Human");
		assertTrue(Game.run("spectator", "tick", "player").contains("flying true"), "a spectator keeps its own flight");
	}

	/** Stats in the shape of the base variables the speed rule reads by name. */
	public static class Stats {
		/**
		 * The speed rule reads these fields by name, so renaming them changes the result.
		 */
		public double Output, Agility, PlayerAgility;
	}

	public static class BaseStats {
		public double PlayerOutput, Power;
	}

	private static double speed(Object vars) throws Exception {
		// flightSpeed is not public and takes Object, so it is looked up as a declared method and
		// made accessible.
		var method = com.callanor.invincibleconquest.flight.CleanFlightHandler.class.getDeclaredMethod("flightSpeed", Object.class);
		method.setAccessible(true);
		return (double) method.invoke(null, vars);
	}

	@Test
	void flightSpeedRule() throws Exception {
		Stats stats = new Stats();
		stats.Output = 50;
		stats.Agility = 30;
		stats.PlayerAgility = 60;
		// The larger agility, 60, gives 0.9 + 60/120 = 1.4, and Output 50 gives a factor of 0.5,
		// so the speed is 0.7.
		assertEquals((0.9 + 0.5) * 0.5, speed(stats), 1e-9, "Output over PlayerOutput, the larger agility");

		BaseStats base = new BaseStats();
		base.PlayerOutput = 10;
		base.Power = 120;
		// With no agility, Power 120 gives 0.9 + 1.0 = 1.9. The low output is floored at 0.35,
		// giving 0.665.
		assertEquals((0.9 + 1.0) * 0.35, speed(base), 1e-9, "no agility: Power; output floored at 0.35");
		base.PlayerOutput = 100;
		base.Power = 1200;
		// Power 1200 and output 100 would exceed 4, so the cap applies.
		assertEquals(4.0, speed(base), 1e-9, "capped at 4");
	}
}
