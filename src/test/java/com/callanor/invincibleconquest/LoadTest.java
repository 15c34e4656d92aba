package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
		assertTrue(boot.contains("invincible_conquest_addon:sun_spawn_egg]\nCreative tab minecraft:tools_and_utilities: "
				+ "[invincible_conquest_addon:galactic_map]"), boot);
		assertTrue(boot.contains("Creative tab invincible:invincible_items: [invincible_conquest_addon:galactic_map]"), boot);
		assertTrue(boot.contains("Key mappings: [key.invincible_conquest_addon.open_skill_loadout]"), boot);
		assertTrue(Game.run("/skill available").contains("[chat] Available abilities: Sonic Clap,"));
	}
}
