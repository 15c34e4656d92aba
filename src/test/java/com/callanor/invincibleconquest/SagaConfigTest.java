/*
 * Boots the game against a hand-edited saga.json and checks that the mission panel, spawned
 * entities, rewards and a failed spawn follow the edited missions. The static block writes the
 * file and sets the config directory property before any test in this class runs. Mission 2 names
 * a target that cannot be spawned, so the test ends with that mission still waiting to start.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Boots with an edited saga.json: missions 1 and 2 remain after the invalid entries are dropped. */
class SagaConfigTest {
	private static final Path SAGA;

	static {
		try {
			Path dir = Files.createTempDirectory("saga-config");
			SAGA = Files.createDirectories(dir.resolve("invincible_conquest_addon")).resolve("saga.json");
			Files.writeString(SAGA, """
					{"configVersion": 2, "supportHealthMultiplier": 0.5,
					 "npcHealth": {"invincible:flaxan_soldier": 40.0, "invincible:martian": -5.0},
					 "missions": [
					  {"number": 2, "title": "Second Edit", "targetEntityId": "invincible:nobody", "health": 10},
					  {"number": 1, "act": "Act Edited", "title": "Edited Flight", "description": "Edited.", "npc": "Mark",
					   "targetEntityId": "invincible:invincible_mark", "supportEntityIds": ["invincible:flaxan_soldier", "invincible:martian"],
					   "skillPoints": 3, "extraReward": "Mystery", "rewardItemId": "invincible:no_such_item", "health": 77},
					  {"number": 0, "title": "Zero", "targetEntityId": "invincible:mauler"},
					  {"number": 3, "title": "Blank", "targetEntityId": ""}]}
					""");
			// Points the addon's config directory at the temporary folder that now holds the
			// edited file.
			System.setProperty("standin.configDir", dir.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	void editedMissionsAreUsedByThePanelAndTheSpawn() throws IOException {
		String panel = Game.run("stats", "click 215 97", "screen");
		assertTrue(Files.readString(SAGA).contains("Edited Flight"), "the edited file is kept");
		assertTrue(panel.contains("text \"1. Edited Flight\"") && panel.contains("text \"Act Edited\"") && panel.contains("text \"3 Invincible SP + Mystery\""), panel);

		String start = Game.run("click 300 190", "entities");
		// The target takes mission 1's own health of 77, not a listed value.
		Matcher target = Pattern.compile("#(\\d+) invincible:invincible_mark \"Mission 1: Mark\" at 1\\.5 64\\.0 8\\.5 health 77\\.0/77\\.0").matcher(start);
		assertTrue(target.find(), start);
		// Supports: the listed health (or the built-in one for an invalid entry) times the file's multiplier.
		assertTrue(start.contains("invincible:flaxan_soldier \"Mission 1: Mark\" at -1.5 64.0 8.5 health 20.0/20.0"), start);
		// The martian's -5 entry is invalid, so its built-in 60 is halved to 30. The soldier's
		// listed 40 is halved to 20.
		assertTrue(start.contains("invincible:martian \"Mission 1: Mark\" at 3.5 64.0 8.5 health 30.0/30.0"), start);

		String finish = Game.run("kill #" + target.group(1), "click 300 190", "player");
		// A missing reward item is reported in chat before the finish message, and the 3 skill
		// points are still paid.
		assertTrue(finish.contains("[chat] Reward item not found: invincible:no_such_item\n[chat] Mission finished! +3 Invincible SP. Next: Second Edit."), finish);
		assertTrue(finish.contains("SkillPoints:3.0d"), finish);
		// A target that cannot spawn leaves the mission READY.
		String missing = Game.run("click 300 190", "screen");
		assertTrue(missing.contains("[chat] Could not spawn this mission NPC: invincible:nobody") && missing.contains("text \"READY\""), missing);
	}
}
