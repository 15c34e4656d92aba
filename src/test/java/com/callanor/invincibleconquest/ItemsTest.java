/*
 * Checks the addon's items in the running game: the galactic map runs the base map procedure, and
 * a spawn egg places its base entity. An egg whose entity the base lacks only reports that. A last
 * test loads the game classes again in a loader that hides the base map procedure, calls the
 * fallback map item's use method by reflection, and captures what it prints.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ItemsTest {
	@Test
	void galacticMapRunsTheBaseMapProcedure() {
		assertTrue(Game.run("give invincible_conquest_addon:galactic_map", "use").contains("[base] galactic map opened for Dev"));
	}

	@Test
	void spawnEggSpawnsItsBaseEntityOnTheClickedBlock() {
		String out = Game.run("survival", "give invincible_conquest_addon:omni_man_spawn_egg", "useon 7 63 -5", "entities");
		// A click on block 7 63 -5 spawns the entity on top of it and centred, at 7.5 64.0 -4.5.
		assertTrue(out.contains("[entity] ") && out.contains(" invincible:omniman at 7.5 64.0 -4.5 "), out);
	}

	@Test
	void eggWhoseEntityTheBaseLacksOnlySaysSo() {
		String before = Game.run("entities");
		String out = Game.run("give invincible_conquest_addon:conquest_spawn_egg", "useon 9 63 9", "use");
		String missing = "[action bar] Entity invincible:conquest is not present in this 1.20.1 base mod.";
		// The message must appear twice, once for the block click and once for the use in the air,
		// and the entity count must not change.
		assertEquals(2, out.split(Pattern.quote(missing), -1).length - 1, "on a block and in the air: " + out);
		assertEquals(before.lines().filter(l -> l.startsWith("[entity]")).count(),
				Game.run("entities").lines().filter(l -> l.startsWith("[entity]")).count(), "nothing spawned");
	}

	/** The game classes without mixins, in a loader where the base mod has no OpenGalacticMapProcedure. */
	private static final class WithoutMapProcedure extends ClassLoader {
		/**
		 * Classes under these prefixes are defined by this loader from the parent's bytes. All
		 * others are delegated, so JDK and test library classes stay shared.
		 */
		private static final List<String> OWN = List.of("net.minecraft", "net.mcreator.", "com.mojang.", "com.callanor.");

		WithoutMapProcedure() {
			super("without-map", ItemsTest.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (OWN.stream().noneMatch(name::startsWith))
				return super.loadClass(name, resolve);
			// Failing the lookup of just this class makes the base mod appear to lack the
			// procedure.
			if (name.equals("net.mcreator.invincible.procedures.OpenGalacticMapProcedure"))
				throw new ClassNotFoundException(name);
			// The lock and the findLoadedClass check define each name only once here. A second
			// defineClass for the same name would throw LinkageError.
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null)
					return loaded;
				// The parent's .class bytes are defined again in this loader, so every game class
				// resolves its references here and cannot reach the hidden procedure.
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					if (in == null)
						throw new ClassNotFoundException(name);
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}
	}

	@Test
	void galacticMapSaysUnavailableWhereTheBaseLacksTheProcedure() throws Exception {
		ClassLoader game = new WithoutMapProcedure();
		// Every type is obtained through this loader, because the test's own copies of Level or
		// Player would not match the parameter types of m_7203_.
		Class<?> serverType = game.loadClass("net.minecraft.server.MinecraftServer");
		Object server = serverType.getConstructor().newInstance();
		Object level = serverType.getMethod("m_129783_").invoke(server);
		Object profile = game.loadClass("com.mojang.authlib.GameProfile").getConstructor(UUID.class, String.class).newInstance(UUID.randomUUID(), "Dev");
		Object player = game.loadClass("net.minecraft.server.level.ServerPlayer").getConstructors()[0].newInstance(server, level, profile);
		Object map = game.loadClass("com.callanor.invincibleconquest.item.FallbackGalacticMapItem").getConstructor().newInstance();
		Class<?> hand = game.loadClass("net.minecraft.world.InteractionHand");
		var use = map.getClass().getMethod("m_7203_", game.loadClass("net.minecraft.world.level.Level"),
				game.loadClass("net.minecraft.world.entity.player.Player"), hand);

		PrintStream console = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		// System.out is swapped to capture the action-bar line and is restored in finally, even if
		// the call throws.
		System.setOut(new PrintStream(said, true, StandardCharsets.UTF_8));
		try {
			use.invoke(map, level, player, hand.getEnumConstants()[0]);
		} finally {
			System.setOut(console);
		}
		assertEquals("[action bar] Galactic map screen is unavailable in the installed base mod.", said.toString(StandardCharsets.UTF_8).strip());
	}
}
