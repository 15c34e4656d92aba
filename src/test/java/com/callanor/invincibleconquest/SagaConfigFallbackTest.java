/*
 * Feeds saga.json files of several kinds to MissionDefinitions.reload and checks what the addon
 * logs, which definitions and health values result, and whether the file on disk is rewritten or
 * kept. The static block sends the logger to standard output and points the config directory at a
 * fresh temporary folder, so load can capture the log and each test controls the file. Every case
 * that rejects the file must leave the 26 built-in missions in place.
 */
package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.callanor.invincibleconquest.mission.MissionDefinition;
import com.callanor.invincibleconquest.mission.MissionDefinitions;

class SagaConfigFallbackTest {
	private static final String ADDON_LOG = " com.callanor.invincibleconquest.InvincibleConquestAddon - ";
	private static final Path SAGA;

	static {
		// Sends the simple logger's lines to System.out, so load's swap of System.out captures the
		// addon's log.
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
		try {
			Path dir = Files.createTempDirectory("saga-fallback");
			// The addon takes its config directory from this property, so saga.json is read from
			// the temporary folder.
			System.setProperty("standin.configDir", dir.toString());
			SAGA = Files.createDirectories(dir.resolve("invincible_conquest_addon")).resolve("saga.json");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Loads the saga as at boot from a file with this text; returns the log. */
	private static String load(String json) throws IOException {
		Files.writeString(SAGA, json);
		PrintStream console = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
		try {
			MissionDefinitions.reload();
		} finally {
			System.setOut(console);
		}
		return log.toString(StandardCharsets.UTF_8);
	}

	/** The 26 built-in missions with the built-in health map and multiplier (flaxan soldier support 45 x 0.65). */
	private static void assertDefaults() {
		assertEquals(26, MissionDefinitions.all().size());
		assertEquals("First Flight", MissionDefinitions.currentOrFirst(1).title());
		assertEquals(29.25, MissionDefinitions.healthFor("invincible:flaxan_soldier", MissionDefinitions.currentOrFirst(8), false));
	}

	@Test
	void emptyOrOldFilesAreRewrittenWithTheDefaults() throws IOException {
		// An empty file and a version 1 file are both upgraded: a log line is written and the file
		// is overwritten with the 26-mission version 2 defaults.
		for (String json : List.of("", "{\"configVersion\": 1, \"missions\": [{\"number\": 1, \"title\": \"Old\", \"targetEntityId\": \"invincible:mauler\"}]}")) {
			String log = load(json);
			assertTrue(log.contains("INFO" + ADDON_LOG + "Upgrading mission saga config at " + SAGA + " to version 2."), json + "\n" + log);
			assertDefaults();
			String file = Files.readString(SAGA);
			assertTrue(file.contains("\"configVersion\": 2,") && file.split("\"number\": ").length == 27, file);
		}
	}

	@Test
	void malformedOrUnusableFilesFallBackAndAreKept() throws IOException {
		// Cut short, or a support list with an empty entry (a trailing comma reads as null).
		for (String malformed : List.of("{\"configVersion\": 2, \"missions\": [", "{\"configVersion\": 2, \"missions\": [{\"number\": 1,"
				+ " \"targetEntityId\": \"invincible:mauler\", \"supportEntityIds\": [\"invincible:flaxan_soldier\",]}]}")) {
			String log = load(malformed);
			assertTrue(log.contains("WARN" + ADDON_LOG + "Failed to load mission saga config from " + SAGA + ". Using built-in defaults."), log);
			assertDefaults();
			// On a failed load only the definitions fall back; the file keeps its exact text.
			assertEquals(malformed, Files.readString(SAGA));
		}

		// No mission survives (number 0, blank target, null): configured health and multiplier are dropped too.
		String unusable = "{\"configVersion\": 2, \"supportHealthMultiplier\": 0.5, \"npcHealth\": {\"invincible:flaxan_soldier\": 100.0},"
				+ " \"missions\": [{\"number\": 0, \"targetEntityId\": \"invincible:mauler\"}, {\"number\": 1, \"targetEntityId\": \" \"}, null]}";
		// This file parses, but every mission entry is dropped, so nothing is logged. Its 100
		// health and 0.5 multiplier are discarded along with the missions.
		assertEquals("", load(unusable));
		assertDefaults();
		assertEquals(unusable, Files.readString(SAGA));
	}

	@Test
	void supportHealthRules() throws IOException {
		// A multiplier of 0 counts as 0.65; a target without mission health takes the listed one; nothing drops below 1.
		load("{\"configVersion\": 2, \"supportHealthMultiplier\": 0, \"npcHealth\": {\"invincible:flaxan_soldier\": 100.0},"
				+ " \"missions\": [{\"number\": 1, \"targetEntityId\": \"invincible:mauler\"}]}");
		MissionDefinition only = MissionDefinitions.currentOrFirst(1);
		// The 0 multiplier is replaced by 0.65, so 100 x 0.65 = 65.
		assertEquals(65.0, MissionDefinitions.healthFor("invincible:flaxan_soldier", only, false));
		// This file's npcHealth names only the soldier, so the mauler target gets its listed
		// health from the built-in map.
		assertEquals(110.0, MissionDefinitions.healthFor("invincible:mauler", only, true));
		// An unlisted id has 0 health, and 0 x 0.65 is raised to the floor of 1.
		assertEquals(1.0, MissionDefinitions.healthFor("invincible:unlisted", only, false));
	}
}
