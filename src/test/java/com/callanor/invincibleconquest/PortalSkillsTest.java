/*
 * Exercises the Portal race's skills through keys, the destination screen and entity listings. It
 * covers opening a portal and travelling through it, refusals for locks, bad coordinates, unknown
 * dimensions and cooldowns, the entry delay of addon portals, and Blink Portal, Anchor Gate and
 * Reality Slip. portalAt resets the player to a known state at its own x for each test. field and
 * OPEN drive the screen by coordinates, while sendCreatePortal sends a message the screen would
 * not let a player build.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import standin.loader.GameClassLoader;

class PortalSkillsTest {
	/** The destination screen's Open button. */
	private static final String OPEN = "click 230 178";

	/** A Portal player on bar 1, locks off, nothing held or cooling, standing at x looking along +z. */
	private static void portalAt(int x) {
		// Keys 1, 3, 4 and 5 are the ones pressed below. Zeroing their cooldowns and the input
		// delay lets the first press act at once.
		Game.run("survival", "/gamerule invincibleReforgedAbilityLocks false", "set Race Portal", "set AbilityBar 1", "set KeyHeld false",
				"set InputDelay 0", "set Cooldown1 0", "set Cooldown3 0", "set Cooldown4 0", "set Cooldown5 0",
				"tp " + x + ".5 64 0.5 minecraft:overworld", "look 0 0");
	}

	/** Replaces the text of the screen's X (110), Y (190) or Z (270) field. */
	private static void field(int x, String text) {
		Game.run("click " + x + " 90");
		// Twelve backspaces empty the field of values such as 500 or 64 before the new text is
		// typed.
		for (int i = 0; i < 12; i++)
			Game.run("backspace");
		Game.run("type " + text);
	}

	/** Sends CreatePortalMessage as a client could, with any dimension (the screen offers only the server's). */
	private static String sendCreatePortal(int x, int y, int z, String dimension) throws Exception {
		// The message and network classes are loaded through the game's class loader, so the
		// objects built here are of the types the game uses. The first constructor is called with
		// the coordinates and the dimension id.
		ClassLoader game = GameClassLoader.INSTANCE;
		Class<?> message = game.loadClass("com.callanor.invincibleconquest.network.CreatePortalMessage");
		Object id = game.loadClass("net.minecraft.resources.ResourceLocation").getConstructor(String.class).newInstance(dimension);
		Object sent = message.getConstructors()[0].newInstance(x, y, z, id);
		// The send reports its result, such as an action bar line, on standard output. System.out
		// is therefore swapped for a buffer and restored in finally even if the call throws.
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			game.loadClass("com.callanor.invincibleconquest.network.InvincibleConquestNetwork").getMethod("sendToServer", message).invoke(null, sent);
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void portalKeyOpensTheScreenAndTheOpenedPortalTakesThePlayerThere() {
		portalAt(500);
		String screen = Game.run("key 1", "screen");
		assertTrue(screen.contains("[edit box] 500 @101,82\n[edit box] 64 @179,82\n[edit box] 0 @257,82\n[button] minecraft:overworld @101,128"), screen);
		assertTrue(Game.run("click 150 135", "screen").contains(
				"text \"minecraft:overworld\" @107,155\ntext \"minecraft:the_end\" @107,173\ntext \"minecraft:the_nether\" @107,191"));
		Game.run("click 150 196");
		field(110, "7");
		assertTrue(Game.run(OPEN).contains("[action bar] Portal opened to minecraft:the_nether at 7 64 0."));
		Matcher portal = Pattern.compile("\\[entity] (#\\d+) invincible:dimensional_portal at 500.5 65.0 3.5 .*InvincibleConquestPortal:1b")
				.matcher(Game.run("entities"));
		assertTrue(portal.find());
		assertTrue(Game.run("tick 25", "particles").contains("particle minecraft:end_rod at"), "the client-side spiral");
		assertTrue(Game.run("render " + portal.group(1)).contains("[render] geo model invincible_conquest_addon:geo/custom_portal.geo.json, "
				+ "animation invincible_conquest_addon:animations/custom_portal.animation.json, "
				+ "texture invincible_conquest_addon:textures/entities/custom_portal.png"));
		// Stepping into the portal and ticking once lands the player at the centre of the typed
		// block, 7.5 64 0.5 in the nether.
		assertTrue(Game.run("tp 500.5 64 3.5", "tick", "player").contains("at 7.50 64.00 0.50 in minecraft:the_nether"));
	}

	@Test
	void refusalsAnswerAsCoded() throws Exception {
		portalAt(600);
		Game.run("/gamerule invincibleReforgedAbilityLocks true", "/skill remove dimensional_portal");
		assertTrue(Game.run("key 1").contains("[action bar] Ability locked: Dimensional Portal"));
		Game.run("/skill add dimensional_portal", "key 1", "/skill remove dimensional_portal");
		// The skill was removed after the screen opened, so the server refuses Open on its own
		// check.
		assertTrue(Game.run(OPEN).contains("[action bar] You can not use Dimensional Portal."));
		Game.run("/gamerule invincibleReforgedAbilityLocks false", "key 1");
		field(110, "-");
		// A lone minus sign fails on the screen itself. The 30000000 below parses but is refused
		// as a target.
		assertTrue(Game.run(OPEN, "screen").contains("text \"Invalid coordinates.\""));
		field(110, "30000000");
		assertTrue(Game.run(OPEN).contains("[action bar] Invalid target coordinates."));
		assertTrue(sendCreatePortal(0, 64, 0, "minecraft:moon").contains("[action bar] Dimension does not exist: minecraft:moon"));
		Game.run("key 1", "set Cooldown1 30");
		// Cooldown values are ticks: 30 ticks is 1.5 s, shown rounded up as 2s.
		assertTrue(Game.run(OPEN).contains("[action bar] Dimensional Portal cooldown: 2s."), "checked again on the server");
		Game.run("set Cooldown1 0", "key 1", OPEN);
		// After a successful open and one tick, 3600 minus 1 ticks is 179.95 s, which shows as 3m
		// 0s.
		assertTrue(Game.run("tick", "key 1").contains("[action bar] Dimensional Portal cooldown: 3m 0s."));
	}

	@Test
	void addonPortalsWaitOutTheirDelayWhileBasePortalsKeepTheBaseWay() {
		portalAt(700);
		Game.run("summon invincible:dimensional_portal 700.5 64 3.5");
		String fx = Game.run("tick 4", "particles");
		// A portal summoned by command gets no extra end rod particles near x 699 to 702, and
		// going through it uses the base game's transfer.
		assertFalse(Pattern.compile("end_rod at (699|70[0-2])\\.").matcher(fx).find(), "no extra particles for other targets: " + fx);
		assertTrue(Game.run("tp 700.5 64 3.5", "tick").contains("[base] Dev went through a portal to minecraft:the_nether"));
		portalAt(800);
		Game.run("key 1");
		field(270, "-50");
		Game.run(OPEN, "tp 800.5 64 3.5");
		// One tick after stepping in, the player has not moved yet. After 25 more ticks the player
		// is at z -49.5 in the same dimension.
		assertTrue(Game.run("tick", "player").contains("at 800.50 64.00 3.50 in minecraft:overworld"), "entry delay");
		assertTrue(Game.run("tick 25", "player").contains("at 800.50 64.00 -49.50 in minecraft:overworld"));
	}

	@Test
	void blinkAnchorGateAndRealitySlip() {
		portalAt(900);
		// Looking straight down leaves Blink no safe exit. Looking along +z, it moves the player
		// 12 blocks, from z 0.5 to 12.5.
		assertTrue(Game.run("look 0 90", "key 3").contains("[action bar] Blink Portal has no safe exit."));
		assertTrue(Game.run("look 0 0", "key 3", "player").contains("at 900.50 64.00 12.50 in minecraft:overworld"));
		assertTrue(Game.run("key 3").contains("[action bar] Blink Portal cooldown: 5s."));
		assertTrue(Game.run("key 4").contains("[action bar] Anchor Gate set."));
		String back = Game.run("tp 5.5 64 5.5 minecraft:the_nether", "key 4", "player");
		assertTrue(back.contains("[action bar] Anchor Gate returned.") && back.contains("at 900.50 64.00 12.50 in minecraft:overworld"), back);
		assertTrue(Game.run("key 4").contains("[action bar] Anchor Gate cooldown: 35s."));
		// Reality Slip blocks ordinary damage but not void damage. It lasts 120 ticks from the key
		// press: still active after 119 ticks, faded on the next one.
		assertTrue(Game.run("tick 11", "key 5", "hurt #1 4").contains("[action bar] Reality Slip active.\n[game] hurt #1: false"));
		assertTrue(Game.run("hurt #1 4 void").contains("[game] hurt #1: true"));
		assertTrue(Game.run("tick 119").endsWith("[game] 119 tick(s)\n"));
		assertTrue(Game.run("tick", "hurt #1 1").contains("[action bar] Reality Slip faded.\n[game] 1 tick(s)\n[game] hurt #1: true"));
	}
}
