package com.callanor.invincibleconquest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import standin.loader.Launcher;

/**
 * Boots the stand-in game with this addon once per test class (each class runs in its own JVM) and
 * runs typed lines through it, as a person would.
 */
public final class Game {
	public static final Path CONFIG_DIR;
	/** What the game printed while it booted. */
	public static final String BOOT;
	private static final Function<String, String> GAME;

	static {
		try {
			// A test class may set standin.configDir first (in its static block) to boot with its own config files.
			String preset = System.getProperty("standin.configDir");
			CONFIG_DIR = preset != null ? Path.of(preset) : Files.createTempDirectory("standin-config");
			System.setProperty("standin.configDir", CONFIG_DIR.toString());
			PrintStream console = System.out;
			ByteArrayOutputStream boot = new ByteArrayOutputStream();
			System.setOut(new PrintStream(boot, true, StandardCharsets.UTF_8));
			try {
				GAME = Launcher.start();
			} finally {
				System.setOut(console);
			}
			BOOT = boot.toString(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private Game() {
	}

	/** Runs each line in turn and returns everything they printed. */
	public static String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines)
			out.append(GAME.apply(line));
		return out.toString();
	}
}
