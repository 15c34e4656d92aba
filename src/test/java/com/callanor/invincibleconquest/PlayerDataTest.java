/*
 * Checks that the addon's saved player keys survive respawn and relog, match between server and
 * client, and are clamped or cleaned when read. addonData cuts the output line with a given prefix
 * from the mission progress key to the end of the line. The asserts therefore compare only the
 * addon's keys, in their saved order.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PlayerDataTest {
	/**
	 * Clears the target uuid and the mission state and ends on the progress key, so callers append
	 * the mission number straight after it.
	 */
	private static final String RELOG = "relog InvincibleConquestMissionTargetUuid= InvincibleConquestMissionState=0 InvincibleConquestMissionProgress=";

	/** The addon's saved keys on the line starting with the given prefix. */
	private static String addonData(String out, String prefix) {
		// The lazy .*? stops at the first progress key on that line. Group 1 runs only to the end
		// of the line because . does not match a newline.
		Matcher m = Pattern.compile(Pattern.quote(prefix) + ".*?(InvincibleConquestMissionProgress.*)").matcher(out);
		assertTrue(m.find(), out);
		return m.group(1);
	}

	@Test
	void missionAndAbilityDataSurviveRespawnAndRelogAndReachTheClient() {
		Game.run("set Race Spider", RELOG + "3 InvincibleReforgedUnlockedAbilities=web_slam InvincibleReforgedAbilityLoadout=spider:1:1=spider_sense");
		String start = Game.run("button 100", "entities");
		assertTrue(start.contains("[chat] Mission started: Teamwork."), start);
		Matcher target = Pattern.compile("#(\\d+) invincible:dupli_kate \"Mission 3: .*InvincibleConquestTargetUuid:(\"[^\"]+\")").matcher(start);
		assertTrue(target.find(), start);
		// The expected text reuses the target's uuid exactly as captured from the entity data,
		// quotes included.
		String expected = "InvincibleConquestMissionProgress:3,InvincibleConquestMissionState:1,InvincibleConquestMissionTargetUuid:" + target.group(2)
				+ ",InvincibleReforgedUnlockedAbilities:\"web_slam\",InvincibleReforgedAbilityLoadout:\"spider:1:1=spider_sense\"}";

		// Both actions are checked against the same text, once for the server copy and once for
		// the client copy.
		for (String action : new String[] { "respawn", "relog" }) {
			String out = Game.run(action, "player");
			assertEquals(expected, addonData(out, "[player] server data"), action);
			assertEquals(expected, addonData(out, "[player] client data"), action);
		}
		// The carried-over target id still lets the target complete the mission.
		assertTrue(Game.run("kill #" + target.group(1)).contains("[chat] Target defeated."));
		String panel = Game.run("stats", "click 215 97", "screen", "escape", "escape", "press K", "screen", "escape");
		assertTrue(panel.contains("text \"COMPLETE\"") && panel.contains("text \"3. Teamwork\""), panel);
		assertTrue(panel.contains("text \"SS\" @246,123"), panel); // slot 1 holds Spider Sense
	}

	@Test
	void outOfRangeSavedValuesAreNormalizedOnRead() {
		// Progress -4 reads back as 1 and state 9 as 0. Ability ids come back lowercased with the
		// unknown one dropped. Of the loadout, only spider:1:1 survives, lowercased to web_pull.
		String low = Game.run(RELOG + "-4 InvincibleConquestMissionState=9 InvincibleReforgedUnlockedAbilities=Web_Slam,bogus,SPIDER_SENSE"
				+ " InvincibleReforgedAbilityLoadout=spider:1:1=Web_Pull;spider:1:9=web_slam;spider:1:2=web_slam;nonsense", "save");
		assertEquals("InvincibleConquestMissionProgress:1,InvincibleConquestMissionState:0,InvincibleConquestMissionTargetUuid:\"\","
				+ "InvincibleReforgedUnlockedAbilities:\"web_slam,spider_sense\",InvincibleReforgedAbilityLoadout:\"spider:1:1=web_pull\"}",
				addonData(low, "[player data]"));
		// Past the last mission: the saga is done and the target is dropped.
		String high = Game.run("relog InvincibleConquestMissionProgress=99 InvincibleConquestMissionState=1 InvincibleConquestMissionTargetUuid=abc", "save");
		assertTrue(addonData(high, "[player data]").startsWith(
				"InvincibleConquestMissionProgress:99,InvincibleConquestMissionState:3,InvincibleConquestMissionTargetUuid:\"\","), high);
	}
}
