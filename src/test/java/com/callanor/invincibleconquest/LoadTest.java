/*
 * Checks the boot log in Game.BOOT and a few commands run through Game.run to confirm the addon
 * loaded with its game rules, items, creative tab entries, network channel and key mapping. Tests
 * share one running game, so a test that opens a screen closes it again. bootLine picks one whole
 * log line by prefix so that equality asserts can compare complete lines.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LoadTest {
	@Test
	void hostConstructsTheAddonWithEverythingInPlace() {
		String boot = Game.BOOT;
		assertTrue(boot.contains("Loaded invincible_conquest_addon Forge addon fixes."), boot);
		assertTrue(boot.contains("Game rules: [invincibleReforgedAbilityLocks=false, invincibleReforgedAgeSystem=true, "
				+ "invincibleReforgedMissionRewards=true, invincibleReforgedSkillCommand=true, invincibleReforgedXpGain=true]"), boot);
		assertTrue(boot.contains("Creative tab minecraft:spawn_eggs: [invincible_conquest_addon:atom_eve_spawn_egg, "
				+ "invincible_conquest_addon:tech_jacket_spawn_egg,"), boot);
		// The newline inside the expected text joins the end of the spawn egg line to the start of
		// the tools tab line, so this assert also checks that those two log lines are adjacent and
		// in this order.
		assertTrue(boot.contains("invincible_conquest_addon:sun_spawn_egg]\nCreative tab minecraft:tools_and_utilities: "
				+ "[invincible_conquest_addon:galactic_map]"), boot);
		assertTrue(boot.contains("Creative tab invincible:invincible_items: [invincible_conquest_addon:galactic_map]"), boot);
		assertTrue(boot.contains("Key mappings: [key.invincible_conquest_addon.open_skill_loadout]"), boot);
		assertTrue(Game.run("/skill available").contains("[chat] Available abilities: Sonic Clap,"));
	}

	/**
	 * Returns the first boot line that starts with the prefix, or an empty string when none does.
	 * A missing line then fails the equality asserts below with a readable difference rather than
	 * an exception.
	 */
	private static String bootLine(String start) {
		return Game.BOOT.lines().filter(line -> line.startsWith(start)).findFirst().orElse("");
	}

	@Test
	void twentyNineItemsEggsInTheAddonsOrderAndTheThreeMessageChannel() {
		assertTrue(bootLine("Registry Registry[minecraft:item]").endsWith(" invincible_conquest_addon=29}"), Game.BOOT);
		// Builds the bracketed, comma-separated list of all 28 egg ids, and both tabs must list
		// them in exactly this order.
		String eggs = Stream.of("atom_eve", "tech_jacket", "conquest", "anissa", "cecil", "invincible_mark", "rex_splode", "dupli_kate",
				"multi_paul", "mauler", "angstrom", "battle_beast", "viltrumite_male", "viltrumite_female", "flaxan_soldier", "flaxan_gunman",
				"martian", "martian_spearman", "omni_man", "invincible_blue_mark", "omni_mark", "sinister_invincible", "mohawk_invincible",
				"veil_invincible", "maskless_invincible", "full_mask_invincible", "moon", "sun")
				.map(egg -> "invincible_conquest_addon:" + egg + "_spawn_egg").collect(Collectors.joining(", ", "[", "]"));
		assertEquals("Creative tab minecraft:spawn_eggs: " + eggs, bootLine("Creative tab minecraft:spawn_eggs"));
		assertEquals("Creative tab invincible:invincible_mobs: " + eggs, bootLine("Creative tab invincible:invincible_mobs"));
		assertEquals("Channel invincible_conquest_addon:main: [0 OpenPortalScreenMessage PLAY_TO_CLIENT, 1 CreatePortalMessage PLAY_TO_SERVER, "
				+ "2 SetAbilitySlotMessage PLAY_TO_SERVER]", bootLine("Channel invincible_conquest_addon:main"));
	}

	@Test
	void keyKOpensTheSkillLoadout() {
		assertTrue(Game.run("escape", "press K", "screen").contains("[screen] Skill Loadout"));
		// Closes the loadout so later tests start with no screen open.
		Game.run("escape");
	}
}
