package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SkillLoadoutTest {
	// The 360x226 panel is centred in the 427x240 GUI: cards at x 47, rows 34 px apart from y 65; slots 54 px apart from x 229, y 91.
	private static final String WEB_SLAM_CARD = "click 60 100", SLOT_1 = "click 240 100", SLOT_3 = "click 348 100";
	private static final String PINK_SHIELD_CARD = "click 60 104", ANCHOR_GATE_CARD = "click 60 176";

	@Test
	void keyKOpensTheLoadoutWhereACardGoesIntoASlotAndTheKeyThenFiresIt() {
		String noRace = Game.run("set Race", "press K", "screen", "escape");
		Game.run("/gamerule invincibleReforgedAbilityLocks true", "/skill remove all", "set Race Spider", "set AbilityBar 1.4",
				"set Cooldown1 0", "set Power 0", "set MaximumMoves 5");
		String shown = Game.run("press K", "screen", "scroll -1", "screen", "scroll 1");
		String picked = Game.run(SLOT_3, "screen");
		String locked = Game.run(WEB_SLAM_CARD, SLOT_1);
		String equipped = Game.run("/skill add web_slam", SLOT_1, "escape", "player");
		String pig = Game.run("summon minecraft:pig").replaceAll("(?s).*#(\\d+).*", "$1").strip();
		String fired = Game.run("key 1", "entities");
		// Atomic and Portal keys fire the skill equipped on them, not the key's default, which is locked.
		Game.run("/skill add pink_shield", "/skill add anchor_gate", "set Cooldown1 0", "set Cooldown3 0", "set Cooldown4 0",
				"tp 300.5 64 0.5 minecraft:overworld", "set Race Atomic", "set AbilityBar 1", "press K", PINK_SHIELD_CARD, SLOT_1, "escape");
		String atomic = Game.run("key 1", "player");
		String portalSet = Game.run("set Race Portal", "press K", ANCHOR_GATE_CARD, SLOT_3, "escape", "key 3", "key 4");
		String portalBack = Game.run("tp 320.5 64 0.5", "key 3", "player");

		assertTrue(noRace.contains("[screen] Skill Loadout\n") && noRace.contains("text \"No race selected\""), noRace);
		assertTrue(shown.contains("text \"Ability Bar 1\"") && shown.contains("text \"Bar 1\""), shown);
		assertTrue(shown.contains("text \"Web Shooter\" @73,71\n"), shown);
		for (String slot : new String[] { "1\" @233,95", "2\" @287,95", "3\" @341,95", "4\" @395,95", "5\" @449,95" })
			assertTrue(shown.contains("text \"" + slot), shown);
		// The wheel moved the cards one row: Web Slam first, Spider Sense now shown.
		assertTrue(shown.contains("text \"Web Slam\" @73,71\n") && shown.contains("text \"Spider Sense\" @73,173\n"), shown);
		// A slot click with nothing selected picks up that slot's skill.
		assertTrue(picked.contains("text \"Web Pull\" @239,169\ntext \"Default slot 3\""), picked);
		assertTrue(locked.contains("[action bar] Ability locked: Web Slam\n"), locked);
		assertFalse(locked.contains("equipped"), locked);
		assertTrue(equipped.contains("[action bar] Web Slam equipped in slot 1.\n"), equipped);
		// Swapped: Web Shooter took Web Slam's old key; server and client agree.
		assertTrue(equipped.contains("server data {Race:\"Spider\"") && equipped.split("InvincibleReforgedAbilityLoadout:"
				+ "\"spider:1:1=web_slam;spider:1:2=web_shooter\"", -1).length == 3, equipped);
		// Web Slam (8 damage at Power 0) hit the pig ahead; Web Shooter would not have.
		assertTrue(fired.matches("(?s).*#" + pig + " minecraft:pig at [^\n]* health 2\\.0/10\\.0.*"), fired);
		assertTrue(atomic.contains("MoveSelected:\"Pink Shield\"") && atomic.contains("Cooldown1:200.0d,Cooldown2:0.0d"), atomic);
		assertTrue(portalSet.contains("[action bar] Anchor Gate equipped in slot 3.\n") && portalSet.contains("[action bar] Anchor Gate set.\n")
				&& portalSet.contains("[action bar] Ability locked: Blink Portal\n"), portalSet);
		assertTrue(portalBack.contains("[action bar] Anchor Gate returned.") && portalBack.contains("at 300.50 64.00 0.50 in minecraft:overworld")
				&& portalBack.contains("Cooldown3:700.0d,Cooldown4:0.0d"), portalBack);
	}
}
