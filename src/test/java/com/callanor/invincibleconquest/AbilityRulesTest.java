/*
 * Checks the ability rules with no game running. It covers AbilityRegistry lookup, race matching
 * and per-bar defaults, the comma-separated unlock list, and AbilityLoadouts' semicolon-separated
 * overrides. Each test seeds a fresh Vars with raw stored text, calls the rule methods, and
 * asserts the exact string they write back, so any change to the stored format fails here.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityRegistry.Ability;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;

/** The registry, unlock-list and loadout rules, called directly (they need no game). */
class AbilityRulesTest {
	/**
	 * Holds the unlock list and the loadout as plain strings, both empty at first, so a test can
	 * plant malformed stored text and read back exactly what the rules wrote.
	 */
	private static final class Vars implements AbilityVariablesAccess {
		String unlocked = "", loadout = "";

		public String invincible_conquest_addon$getUnlockedAbilities() { return unlocked; }
		public void invincible_conquest_addon$setUnlockedAbilities(String abilities) { unlocked = abilities; }
		public String invincible_conquest_addon$getAbilityLoadout() { return loadout; }
		public void invincible_conquest_addon$setAbilityLoadout(String loadout) { this.loadout = loadout; }
	}

	/**
	 * orElseThrow makes a wrong name fail the test at once, instead of passing an empty result on
	 * to unlock or lock.
	 */
	private static Ability ability(String idOrName) {
		return AbilityRegistry.find(idOrName).orElseThrow();
	}

	@Test
	void registryFindsAbilitiesByIdOrNameAndMatchesRaces() {
		// The id, the display name, and a variant with spaces, upper case, a doubled hyphen and a
		// trailing '!' must all resolve to web_slam. 'webslam', with no separator, must not, and a
		// leading '-' becomes '_' rather than being stripped.
		for (String typed : List.of("web_slam", "Web Slam", "  WEB--slam! "))
			assertEquals("web_slam", AbilityRegistry.find(typed).map(Ability::id).orElse(null), typed);
		// 'all' is not an ability even though it heads the suggestions, and null gives an empty
		// result rather than throwing.
		assertEquals(Optional.empty(), AbilityRegistry.find("all"));
		assertEquals(Optional.empty(), AbilityRegistry.find(null));
		assertEquals(Optional.empty(), AbilityRegistry.find("webslam"));
		assertEquals("_x", AbilityRegistry.normalize("-x"));
		// The suggestions are 'all', then each ability's id followed by its display name, so the
		// 34 abilities give 1 + 2 * 34 = 69 entries.
		String[] suggestions = AbilityRegistry.suggestions();
		assertEquals(List.of("all", "sonic_clap", "Sonic Clap"), List.of(suggestions).subList(0, 3));
		assertEquals(1 + 2 * 34, suggestions.length);

		// Race matching ignores case and surrounding spaces and accepts 'atom eve' for Atomic,
		// which the 'Atom Eve' loadout lookup below also relies on.
		assertTrue(AbilityRegistry.matchesRace("Atomic", " atom eve "));
		assertFalse(AbilityRegistry.matchesRace("Spider", "Portal"));
		assertEquals(List.of("web_shooter", "web_slam", "web_pull", "web_cocoon", "spider_sense"),
				AbilityRegistry.abilitiesFor("spider", 1).stream().map(Ability::id).toList());
		assertEquals(List.of(), AbilityRegistry.abilitiesFor("Spider", 2));
		// A fractional bar of 1.4 still counts as bar 1. Beast has no move on key 5, so the result
		// is an empty string, not null.
		assertEquals("Perfect Defense", AbilityRegistry.moveFor("Atom", 1.4, 5));
		assertEquals("", AbilityRegistry.moveFor("Beast", 1, 5));
		// The expected slot 8 for bar 2, key 3 fits (bar - 1) * 5 + key, with five keys per bar,
		// matching highestSlot.
		assertEquals(8, new Ability("x", "X", "Spider", 2, 3).slot());
		assertEquals(5, AbilityRegistry.highestSlot());
	}

	@Test
	void unlockListsDropUnknownEntriesAndReportChanges() {
		Vars vars = new Vars();
		// The list mixes a spaced display name, an unknown entry, a duplicate id and upper case.
		// Display names come back deduplicated and the unknown entry is dropped.
		vars.unlocked = " Web Slam ,bogus,web_slam,BLAST,";
		assertEquals("Web Slam, Blast", AbilityRegistry.unlockedDisplayNames(vars));
		assertTrue(AbilityRegistry.isUnlocked(vars, "blast"));
		assertFalse(AbilityRegistry.isUnlocked(vars, "Web Pull"));
		// A repeat unlock returns false, yet the stored list is still rewritten in normalized id
		// form.
		assertFalse(AbilityRegistry.unlock(vars, ability("web_slam")));
		assertEquals("web_slam,blast", vars.unlocked);
		assertTrue(AbilityRegistry.unlock(vars, ability("Web Pull")));
		assertTrue(AbilityRegistry.lock(vars, ability("Blast")));
		assertFalse(AbilityRegistry.lock(vars, ability("Blast")));
		assertEquals("web_slam,web_pull", vars.unlocked);
		// Each count is only of changes: two abilities are already unlocked, so unlockAll adds 32,
		// and lockAll then removes all 34.
		assertEquals(32, AbilityRegistry.unlockAll(vars));
		assertEquals(34, AbilityRegistry.lockAll(vars));
		assertEquals("none", AbilityRegistry.unlockedDisplayNames(vars));
		assertEquals("pink_shield,chop", AbilityRegistry.normalizeStoredList("Pink Shield,pink_shield, x ,Chop"));
	}

	@Test
	void loadoutsDefaultToTheRegistrySwapOnEquipAndParseLeniently() {
		Vars vars = new Vars();
		// The bar value is rounded: 1.4 is bar 1 and 1.6 is bar 2, where Spider has nothing.
		assertEquals("web_shooter", AbilityLoadouts.equippedAbilityId(vars, "Spider", 1.4, 1));
		assertEquals("", AbilityLoadouts.equippedAbilityId(vars, "Spider", 1.6, 1));
		assertEquals("", AbilityLoadouts.equippedAbilityId(vars, "Beast", 1, 5));

		assertTrue(AbilityLoadouts.equip(vars, "Spider", 1, 1, "Web Slam"));
		// Web Slam's default key was 2, so equipping it on key 1 swaps web_shooter onto key 2.
		// Both overrides are stored as race:bar:key=id.
		assertEquals("spider:1:1=web_slam;spider:1:2=web_shooter", vars.loadout);
		assertEquals("web_shooter", AbilityLoadouts.equippedAbilityId(vars, "spider", 1, 2));
		// Each case must fail without touching the stored loadout: another race's ability, bar 2,
		// keys 0 and 6 outside 1..5, and an unknown name.
		for (Object[] bad : new Object[][] { { "Spider", 1, 1, "Blast" }, { "Spider", 2, 1, "web_pull" }, { "Spider", 1, 0, "web_pull" },
				{ "Spider", 1, 6, "web_pull" }, { "Spider", 1, 1, "nope" } })
			assertFalse(AbilityLoadouts.equip(vars, (String) bad[0], (int) bad[1], (int) bad[2], (String) bad[3]), bad[3].toString());
		assertEquals("spider:1:1=web_slam;spider:1:2=web_shooter", vars.loadout);
		// Equipping the default back swaps both keys back, and default entries are not stored.
		assertTrue(AbilityLoadouts.equip(vars, "Spider", 1, 1, "web_shooter"));
		assertEquals("", vars.loadout);

		vars.loadout = "Atom:1:1=Pink Shield";
		// A stored entry written with a race alias and a display name still resolves for a player
		// whose race is 'Atom Eve'.
		assertEquals("pink_shield", AbilityLoadouts.equippedAbilityId(vars, "Atom Eve", 1, 1));
		// Dropped entries: another race's ability, key 9, an empty key, an empty value, a
		// non-numeric bar, a part with no '=', and web_pull on its own default key 3. The last
		// spider:1:2 wins.
		assertEquals("atomic:1:1=pink_shield;spider:1:2=web_pull", AbilityLoadouts.normalizeStoredLoadout("Atom:1:1=Pink Shield;"
				+ "spider:1:1=blast;spider:1:9=web_slam;=x;spider:1:2=;spider:x:2=web_pull;junk;spider:1:3=web_pull;"
				+ "spider:1:2=web_shooter;spider:1:2=web_pull"));
		// A repeated key whose last value is the default keeps no override.
		assertEquals("", AbilityLoadouts.normalizeStoredLoadout("spider:1:1=web_pull;spider:1:1=web_shooter"));
	}
}
