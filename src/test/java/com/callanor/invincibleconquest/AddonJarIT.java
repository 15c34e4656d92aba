/*
 * Runs after packaging and checks that the addon's resources load from its jar. It covers the book
 * picker tooltips the addon adds and a language entry, model and textures for every listed addon
 * item. It also checks that the atom barrier renders with a texture that resolves inside the jar.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Runs after packaging: the game loads the addon, and its resources, from invincible_conquest_addon.jar. */
class AddonJarIT {
	/** The tooltip lines the book picker draws with the mouse at x y. */
	private static List<String> tooltips(int x, int y) {
		// Only lines starting with 'tooltip ' are kept, so other screen output cannot change the
		// result.
		return Game.run("screen " + x + " " + y).lines().filter(line -> line.startsWith("tooltip ")).toList();
	}

	@Test
	void bookPickerIconsShowTheAddonsPortalAndAtomicTooltips() {
		// Escape comes first so the book opens from a known state.
		Game.run("escape", "book");
		// leftPos 125, topPos 37: the Portal icon spans x 47..69, y 15..37 and the Atomic icon x 98..122, y 14..38.
		assertEquals(List.of("tooltip \"Portal\" @58,26", "tooltip \"Portal\" @58,26"), tooltips(58, 26), "the base's, under the addon's key, and the addon's own");
		assertEquals(List.of("tooltip \"Atomic\" @110,26", "tooltip \"Atomic\" @110,26"), tooltips(110, 26));
		Game.run("escape");
	}

	@Test
	void tooltipBoundsAreExclusive() {
		Game.run("escape", "book");
		// 47 and 69 are the Portal icon's left and right edges, and 38 is the Atomic icon's
		// bottom. All three show nothing while 37 shows both tooltips, so those edges are
		// exclusive.
		assertEquals(List.of(), tooltips(47, 26));
		assertEquals(List.of(), tooltips(69, 26));
		assertEquals(List.of(), tooltips(110, 38));
		assertEquals(2, tooltips(110, 37).size());
		Game.run("escape");
	}

	private static String resource(String path) throws IOException {
		URL url = AddonJarIT.class.getClassLoader().getResource("assets/invincible_conquest_addon/" + path);
		assertNotNull(url, path);
		// The URL must point inside the built jar, so a resource found only in a loose output
		// folder fails.
		assertTrue(url.toString().matches("jar:file:.*/invincible_conquest_addon\\.jar!/.*"), url.toString());
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void itemNamesModelsAndTexturesComeFromTheJar() throws IOException {
		String lang = resource("lang/en_us.json");
		// Item ids come from the boot log's creative tab lines, joined into one string, so the
		// loop visits every listed addon item.
		Matcher item = Pattern.compile("invincible_conquest_addon:(\\w+)").matcher(
				Game.BOOT.lines().filter(line -> line.startsWith("Creative tab minecraft:")).reduce("", String::concat));
		int items = 0;
		for (; item.find(); items++) {
			assertTrue(lang.contains("\"item.invincible_conquest_addon." + item.group(1) + "\":"), item.group(1));
			// Every quoted addon resource location in the item model is treated as a texture path
			// and must exist as a PNG in the jar.
			Matcher texture = Pattern.compile("\"invincible_conquest_addon:([\\w/]+)\"").matcher(resource("models/item/" + item.group(1) + ".json"));
			while (texture.find())
				resource("textures/" + texture.group(1) + ".png");
		}
		// items counts the loop passes, so exactly 29 addon items must be listed.
		assertEquals(29, items);

		Matcher barrier = Pattern.compile("summoned invincible:atom_barrier (#\\d+)").matcher(Game.run("summon invincible:atom_barrier 0 64 6"));
		assertTrue(barrier.find());
		// The summoned barrier's id feeds the render command, whose output names the texture
		// actually drawn.
		Matcher drawn = Pattern.compile("invincible_conquest_addon:(textures/\\S+\\.png)").matcher(Game.run("tick", "render " + barrier.group(1)));
		assertTrue(drawn.find(), "the atomic shield is drawn with the addon's texture");
		resource(drawn.group(1));
	}
}
