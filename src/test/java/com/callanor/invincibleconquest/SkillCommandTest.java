/*
 * Runs /skill through Game.run in its add, remove, list, available and slots forms and checks the
 * resulting chat and error lines. It covers unlocking by id or display name, slot counts,
 * permission levels, argument limits, suggestions, and the game rule that turns the command off.
 * Dev is the player, whether named in the command or not.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SkillCommandTest {
	private static final String DISABLED = "[error] /skill is disabled by gamerule invincibleReforgedSkillCommand.";

	@Test
	void skillCommandUnlocksByIdOrNameListsAndSetsSlots() {
		// Starts from nothing unlocked and 0 slots. Web Slam is added twice so the second add
		// reports no change, and Web Pull is removed by its display name.
		String out = Game.run("/gamerule invincibleReforgedAbilityLocks false", "/skill remove all", "/skill slots remove 10",
				"/skill add Web Slam", "/skill add to Dev web_pull", "/skill add web_slam", "/skill remove from Dev Web Pull",
				"/skill list", "/skill slots add 8", "/skill slots remove 4 Dev", "/skill slots remove 10", "/skill add all",
				"/gamerule invincibleReforgedAbilityLocks true", "/skill list Dev", "/skill available");
		assertTrue(out.contains("[chat] Unlocked Web Slam for Dev.\n"), out);
		assertTrue(out.contains("[chat] Unlocked Web Pull for Dev.\n"), out);
		assertTrue(out.contains("[chat] Unlocked Web Slam for Dev (no change).\n"), out);
		assertTrue(out.contains("[chat] Locked Web Pull for Dev.\n"), out);
		// Unlocking Web Pull (slot 3) raised the slots from 0 to 3; locking it again left them.
		assertTrue(out.contains("[chat] Dev unlocked abilities: Web Slam. Ability locks: disabled. Slots: 3.\n"), out);
		// 3 + 8 is capped at 10, 10 - 4 is 6, and 6 - 10 stops at 0; unlocking all later reports 5
		// slots.
		assertTrue(out.contains("[chat] Ability slots for Dev: 10\n[chat] Ability slots for Dev: 6\n[chat] Ability slots for Dev: 0\n"), out);
		assertTrue(out.contains("[chat] Unlocked all abilities for Dev.\n"), out);
		assertTrue(out.contains("[chat] Dev unlocked abilities: Sonic Clap, Bullet Slam,"), out);
		assertTrue(out.contains(", Body Mend, Perfect Defense. Ability locks: enabled. Slots: 5.\n"), out);
		String available = out.substring(out.indexOf("[chat] Available abilities: "));
		// The first line after the prefix must hold 34 comma-separated ability names.
		assertEquals(34, available.lines().findFirst().orElseThrow().split(", ").length, available);
	}

	@Test
	void skillCommandRefusesLowPermissionUnknownAbilitiesBadAmountsAndTheGameRule() {
		// At level 1 the command is neither found nor suggested. Level 2 is enough for remove all,
		// and level 4 is used for the refusals that follow.
		String out = Game.run("op 1", "/skill list", "suggest /sk", "op 2", "/skill remove all", "op 4",
				"/skill add Web Slammer", "/skill remove from Dev nope", "/skill slots add 11", "/skill slots remove 0");
		assertTrue(out.contains("[game] permission level 1\n[error] Unknown or incomplete command"), out);
		assertTrue(out.contains("[suggestions] \n"), out);
		assertTrue(out.contains("[game] permission level 2\n[chat] Locked all abilities for Dev"), out);
		assertTrue(out.contains("[error] Unknown ability: Web Slammer\n"), out);
		assertTrue(out.contains("[error] Unknown ability: nope\n"), out);
		// Slot amounts are limited to 1 through 10, and the integer argument reports the bounds in
		// these words.
		assertTrue(out.contains("[error] Integer must not be more than 10, found 11\n"), out);
		assertTrue(out.contains("[error] Integer must not be less than 1, found 0\n"), out);

		String[] forms = { "/skill add web_slam", "/skill add to Dev all", "/skill remove web_slam", "/skill remove from Dev all",
				"/skill available", "/skill list", "/skill list Dev", "/skill slots add 3", "/skill slots remove 1 Dev" };
		Game.run("/gamerule invincibleReforgedSkillCommand false");
		String disabled = Game.run(forms);
		String after = Game.run("/gamerule invincibleReforgedSkillCommand true", "/skill list");
		// A split limit of -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of disabled errors; each form must give exactly one.
		assertEquals(forms.length, disabled.split(java.util.regex.Pattern.quote(DISABLED), -1).length - 1, disabled);
		assertFalse(disabled.contains("[chat]"), disabled);
		// The remove all at level 2 left nothing unlocked, and none of the disabled adds changed
		// that.
		assertTrue(after.contains("[chat] Dev unlocked abilities: none."), after);
	}

	@Test
	void abilitySuggestionsOfferAllIdsAndNames() {
		String out = Game.run("suggest /skill add a", "suggest /skill remove from Dev web s");
		// Suggestions are filtered by the typed prefix and offer all, the ability ids and their
		// display names.
		assertTrue(out.contains("[suggestions] all, anchor_gate, Anchor Gate\n"), out);
		assertTrue(out.contains("[suggestions] Web Shooter, Web Slam\n"), out);
	}
}
