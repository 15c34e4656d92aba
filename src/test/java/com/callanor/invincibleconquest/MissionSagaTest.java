/*
 * Drives the mission saga through the stats screen, the mission panel and its buttons, and checks
 * chat text, spawned mission entities, panel labels and saved skill points. Each test first relogs
 * the player at a chosen mission with zero skill points and no mission state, so no test depends
 * on another's progress. Button 100 starts a mission and button 101 finishes it without clicking.
 * The id helper pulls the entity number that a later kill command needs out of an entities
 * listing.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** On the 427x240 screen: the stats screen's Mission button at 215 97, the panel's Start/Finish at 300 190, its X at 375 38. */
class MissionSagaTest {
	/**
	 * Also turns mission rewards back on, because a test below switches that rule off and tests
	 * share one game.
	 */
	private static void relogAt(int mission) {
		Game.run("/gamerule invincibleReforgedMissionRewards true", "relog SkillPoints=0 InvincibleConquestMissionState=0 InvincibleConquestMissionProgress=" + mission);
	}

	/** "#n" of the last listed entity whose line starts with the text. */
	private static String id(String entities, String line) {
		// Quoting the line makes dots, colons and quotes match literally. The loop keeps the last
		// match, so when several entities start with the same text, the one listed last wins.
		Matcher m = Pattern.compile("#(\\d+) " + Pattern.quote(line)).matcher(entities);
		String id = null;
		while (m.find())
			id = "#" + m.group(1);
		// Fails with the whole listing as the message, rather than returning null for the kill
		// command.
		assertTrue(id != null, entities);
		return id;
	}

	@Test
	void bootWritesTheDefaultSagaConfig() throws IOException {
		String file = Files.readString(Game.CONFIG_DIR.resolve("invincible_conquest_addon/saga.json"));
		// Splitting on the number key gives one more piece than there are occurrences, so 27
		// pieces means 26 missions were written.
		assertTrue(file.contains("\"configVersion\": 2,") && file.split("\"number\": ").length == 27, file);
	}

	@Test
	void firstMissionFromTheStatsScreen() {
		relogAt(1);
		String panel = Game.run("stats", "click 215 97", "screen");
		for (String text : new String[] { "READY", "1. First Flight", "Act 1", "Invincible Mark", "1 Invincible SP",
				"Combat, flight, strength, and endurance tutorial.", "Start Mission", "X" })
			assertTrue(panel.contains("text \"" + text + "\""), text + "\n" + panel);
		String start = Game.run("click 300 190", "entities", "screen");
		assertTrue(start.contains("[chat] Mission started: First Flight. Defeat the marked target."), start);
		// The pattern fixes the target's spawn position and its full 45 health. It also requires
		// both mission markers before the mission number and the target link in its data.
		assertTrue(Pattern.compile("invincible:invincible_mark \"Mission 1: Invincible Mark\" at 1\\.5 64\\.0 8\\.5 health 45\\.0/45\\.0 data "
				+ "\\{InvincibleConquestMissionEntity:1b,InvincibleConquestRequiredTarget:1b,.*InvincibleConquestMission:1,.* target #").matcher(start).find(), start);
		assertTrue(start.contains("text \"ACTIVE\"") && start.contains("text \"In Progress\""), start);
		assertTrue(Game.run("button 100").contains("[chat] The current mission has already been started."));
		assertTrue(Game.run("button 101").contains("[chat] Defeat the mission NPC before finishing."));
		// Neither a click on the panel over "+ Power" nor one beside the panel reaches the stats screen.
		String swallowed = Game.run("click 140 97", "click 5 5");
		assertTrue(swallowed.contains("click taken") && swallowed.contains("click ignored") && !swallowed.contains("[base]"), swallowed);

		String kill = Game.run("kill " + id(start, "invincible:invincible_mark"), "screen");
		assertTrue(kill.contains("[chat] Target defeated. Open the mission screen and click Finish Mission."), kill);
		assertTrue(kill.contains("text \"COMPLETE\"") && kill.contains("text \"Finish Mission\""), kill);
		String finish = Game.run("click 300 190", "screen", "player");
		assertTrue(finish.contains("[chat] Mission finished! +1 Invincible SP. Next: Field Training."), finish);
		// Finishing moves the panel to mission 2 in the READY state and raises skill points from 0
		// to 1.
		assertTrue(finish.contains("text \"2. Field Training\"") && finish.contains("text \"READY\"") && finish.contains("SkillPoints:1.0d"), finish);

		// X closes the panel back to the stats screen, whose Mission button shows again. Escape
		// from a reopened panel does the same, and a second escape closes the stats screen.
		assertTrue(Game.run("click 375 38", "screen").contains("[button] Mission"));
		assertTrue(Game.run("click 215 97", "escape", "screen").contains("[button] Mission"));
		assertTrue(Game.run("escape", "screen").contains("[screen] none"));
	}

	@Test
	void supportsAreBalancedAndKillsByArrowOrPetComplete() {
		relogAt(8);
		String start = Game.run("button 100", "entities");
		// The 29.3 in the listing is the support's health of 45 times 0.65, which is 29.25. Its
		// data marks it as a mission entity that is not the required target.
		String support = id(start, "invincible:flaxan_soldier \"Mission 8: Flaxan Gunman\" at -1.5 64.0 8.5 health 29.3/29.3 data "
				+ "{InvincibleConquestMissionEntity:1b,InvincibleConquestRequiredTarget:0b,");
		assertFalse(Game.run("kill " + support).contains("Target defeated"));
		// The arrow suffix makes an arrow the killer, and the kill must still complete mission 8
		// and pay 5 SP.
		String arrow = Game.run("kill " + id(start, "invincible:flaxan_gunman \"Mission 8: Flaxan Gunman\"") + " arrow", "button 101");
		assertTrue(arrow.contains("[chat] Target defeated.") && arrow.contains("[chat] Mission finished! +5 Invincible SP. Next: Dimensional Portal."), arrow);

		// The wolf belongs to the player, and the pet suffix makes it the killer of the mission 9
		// target.
		String next = Game.run("button 100", "summon minecraft:wolf owner", "entities");
		assertTrue(Game.run("kill " + id(next, "invincible:angstrom \"Mission 9: Angstrom\"") + " pet " + id(next, "minecraft:wolf")).contains("[chat] Target defeated."));
	}

	@Test
	void rewardsFollowTheRuleAndTheLastMissionEndsTheSaga() {
		relogAt(10);
		String reward = Game.run("button 100", "entities");
		reward = Game.run("kill " + id(reward, "invincible:angstrom \"Mission 10: Angstrom\""), "button 101", "player");
		assertTrue(reward.contains("[chat] Mission finished! +7 Invincible SP. Next: The Call of Mars."), reward);
		assertTrue(reward.contains("SkillPoints:7.0d") && reward.contains("[player] hand 1 invincible:flaxan_gun"), reward);

		// With rewards off, mission 11 still advances the saga, but the total stays at 7 SP.
		String off = Game.run("/gamerule invincibleReforgedMissionRewards false", "button 100", "entities");
		off = Game.run("kill " + id(off, "invincible:martian \"Mission 11: Martian\""), "button 101", "player");
		assertTrue(off.contains("[chat] Mission finished! Rewards are disabled. Next: Guards of Mars.") && off.contains("SkillPoints:7.0d"), off);

		relogAt(26);
		// The target keeps its mission health (600, not the listed 320); supports get 0.65 of the listed health.
		String last = Game.run("button 100", "entities");
		assertTrue(last.contains("invincible:viltrumite_male \"Mission 26: Omni-Man\" at -1.5 64.0 8.5 health 97.5/97.5"), last);
		// After finishing mission 26, reopening the panel and pressing start must report that
		// every mission is done.
		String end = Game.run("kill " + id(last, "invincible:omniman \"Mission 26: Omni-Man\" at 1.5 64.0 8.5 health 600.0/600.0"),
				"button 101", "stats", "click 215 97", "screen", "button 100");
		assertTrue(end.contains("[chat] Saga complete! +20 Invincible SP.") && end.contains("[chat] All missions have already been completed."), end);
		assertTrue(end.contains("text \"DONE\"") && end.contains("text \"Saga Complete\"") && !end.contains("Start Mission"), end);
	}
}
