/*
 * Loads the mission list, a per-entity health table and a support-health multiplier from a JSON
 * file in the game config folder, and writes the built-in defaults there when the file is missing,
 * empty or older than the current version. The three values live in static fields that are filled
 * lazily the first time any query runs, or again by reload(), and a single loadMissions pass sets
 * all three together. Queries look missions up by number and work out spawn health for a mission's
 * required target or for its support entities. A read or parse failure falls back to the built-in
 * defaults instead of throwing.
 */
package com.callanor.invincibleconquest.mission;

import com.callanor.invincibleconquest.InvincibleConquestAddon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.fml.loading.FMLPaths;

public final class MissionDefinitions {
    public static final int FIRST_MISSION = 1;
    /**
     * Pretty printing keeps the written file readable, and with HTML escaping off, characters such
     * as '<', '>', '&' and '=' in text and ids are written as they are rather than as unicode
     * escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String CONFIG_FILE_NAME = "saga.json";
    /**
     * A file whose configVersion is lower than this is replaced with the defaults on load, so
     * raising this value overwrites every existing saga.json, user edits included.
     */
    private static final int CONFIG_VERSION = 2;
    private static final double DEFAULT_SUPPORT_HEALTH_MULTIPLIER = 0.65;
    /**
     * These three fields hold one consistent load result, and they are read and written only under
     * the class lock through the synchronized accessors below.
     */
    private static List<MissionDefinition> loadedMissions;
    private static Map<String, Double> loadedNpcHealth;
    private static double loadedSupportHealthMultiplier = DEFAULT_SUPPORT_HEALTH_MULTIPLIER;

    private MissionDefinitions() {
    }

    /**
     * This rereads the file and also refreshes the health table and multiplier, because
     * loadMissions sets those fields as a side effect.
     */
    public static synchronized void reload() {
        loadedMissions = loadMissions();
    }

    /**
     * The list returned is unmodifiable in every case, because it comes from either Stream.toList
     * or List.of.
     */
    public static List<MissionDefinition> all() {
        return missions();
    }

    /**
     * The list is sorted by number with a stable sort, so if the file holds duplicate numbers, the
     * entry written first wins.
     */
    public static Optional<MissionDefinition> byNumber(int number) {
        return missions().stream()
                .filter(mission -> mission.number() == number)
                .findFirst();
    }

    /**
     * An unknown number falls back to the lowest-numbered loaded mission, so a stale or zero
     * progress value still yields mission 1 under the defaults; the isEmpty check guards against
     * an empty cache.
     */
    public static MissionDefinition currentOrFirst(int number) {
        return byNumber(number).orElseGet(() -> missions().isEmpty() ? defaultMissions().get(0) : missions().get(0));
    }

    /**
     * Returns 26 under the defaults.
     */
    public static int maxMission() {
        return missions().stream().mapToInt(MissionDefinition::number).max().orElse(0);
    }

    /**
     * A required target with positive mission health uses that value directly. Otherwise the
     * entity's entry in the health table is used, or the mission health when there is no entry,
     * and support entities are scaled by the multiplier. For example, a flaxan_soldier supporting
     * mission 8 gets 45 × 0.65 = 29.25. The result is never below 1, so an unlisted entity in a
     * mission with zero health still spawns with 1.
     */
    public static double healthFor(String entityId, MissionDefinition mission, boolean requiredTarget) {
        if (requiredTarget && mission.health() > 0.0D) {
            return mission.health();
        }

        double configuredHealth = npcHealth().getOrDefault(entityId, mission.health());
        double health = requiredTarget ? configuredHealth : configuredHealth * supportHealthMultiplier();
        return Math.max(1.0D, health);
    }

    public static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve("invincible_conquest_addon").resolve(CONFIG_FILE_NAME);
    }

    /**
     * Synchronized so that two threads racing on the first access do not both load and write the
     * file.
     */
    private static synchronized List<MissionDefinition> missions() {
        if (loadedMissions == null) {
            loadedMissions = loadMissions();
        }
        return loadedMissions;
    }

    /**
     * The null check tests the health table, not the mission list, so that the first health query
     * also triggers a load. loadMissions always sets loadedNpcHealth before it returns, which
     * makes the defaultNpcHealth fallback only a guard.
     */
    private static synchronized Map<String, Double> npcHealth() {
        if (loadedNpcHealth == null) {
            loadedMissions = loadMissions();
        }
        return loadedNpcHealth == null ? defaultNpcHealth() : loadedNpcHealth;
    }

    private static synchronized double supportHealthMultiplier() {
        if (loadedNpcHealth == null) {
            loadedMissions = loadMissions();
        }
        // This guards the multiplier again, since its field also starts at the default before any
        // load has run.
        return loadedSupportHealthMultiplier <= 0.0D ? DEFAULT_SUPPORT_HEALTH_MULTIPLIER : loadedSupportHealthMultiplier;
    }

    /**
     * The steps must run in this order: create the folder, seed a missing file, read it, replace
     * it if it is null or outdated, then apply the health settings and return the missions. The
     * file's health table and multiplier are kept only when at least one mission survives
     * sanitizing. Otherwise execution falls through to the defaults, which also overwrite the
     * health settings read from the file.
     */
    private static List<MissionDefinition> loadMissions() {
        Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            // A first run writes the full default config here and then reads it back through the
            // same path as a user-edited file.
            if (Files.notExists(path)) {
                writeDefaultConfig(path);
            }

            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                SagaConfig config = GSON.fromJson(reader, SagaConfig.class);
                // Gson returns null for an empty file, so an empty saga.json is also rewritten
                // with the defaults.
                if (config == null || config.configVersion() < CONFIG_VERSION) {
                    InvincibleConquestAddon.LOGGER.info("Upgrading mission saga config at {} to version {}.", path, CONFIG_VERSION);
                    config = defaultConfig();
                    writeConfig(path, config);
                }
                loadedNpcHealth = sanitizeNpcHealth(config.npcHealth());
                // A zero or negative multiplier in the file would give support entities no health
                // or negative health, so the default of 0.65 is used instead.
                loadedSupportHealthMultiplier = config.supportHealthMultiplier() > 0.0D
                        ? config.supportHealthMultiplier()
                        : DEFAULT_SUPPORT_HEALTH_MULTIPLIER;
                List<MissionDefinition> missions = sanitize(config == null ? null : config.missions());
                if (!missions.isEmpty()) {
                    return missions;
                }
            }
        } catch (IOException | RuntimeException exception) {
            // Read failures, malformed JSON and entries that fail to build (Gson wraps the error
            // in a RuntimeException) all end in the defaults; nothing is rethrown.
            InvincibleConquestAddon.LOGGER.warn("Failed to load mission saga config from {}. Using built-in defaults.", path, exception);
        }

        loadedNpcHealth = defaultNpcHealth();
        loadedSupportHealthMultiplier = DEFAULT_SUPPORT_HEALTH_MULTIPLIER;
        return defaultMissions();
    }

    /**
     * This drops null entries, entries numbered 0 or below, and entries with a blank target id,
     * then sorts the rest by number; the result is unmodifiable.
     */
    private static List<MissionDefinition> sanitize(List<MissionDefinition> missions) {
        if (missions == null) {
            return List.of();
        }
        return missions.stream()
                .filter(mission -> mission != null && mission.number() > 0 && !mission.targetEntityId().isBlank())
                .sorted(Comparator.comparingInt(MissionDefinition::number))
                .toList();
    }

    /**
     * File entries are laid over a fresh copy of the defaults, so the file can change or add
     * entity health values but cannot remove a built-in one. For example, {"invincible:mauler":
     * 200, "x": -5} sets mauler to 200 and ignores "x" because its health is not positive.
     */
    private static Map<String, Double> sanitizeNpcHealth(Map<String, Double> npcHealth) {
        Map<String, Double> sanitized = new LinkedHashMap<>(defaultNpcHealth());
        if (npcHealth == null) {
            return sanitized;
        }
        npcHealth.forEach((entityId, health) -> {
            if (entityId != null && !entityId.isBlank() && health != null && health > 0.0D) {
                sanitized.put(entityId, health);
            }
        });
        return sanitized;
    }

    private static void writeDefaultConfig(Path path) throws IOException {
        writeConfig(path, defaultConfig());
    }

    private static void writeConfig(Path path, SagaConfig config) throws IOException {
        // Files.writeString creates the file or truncates an existing one, so this replaces the
        // whole file, and it ends the file with the platform's line separator.
        Files.writeString(path, GSON.toJson(config) + System.lineSeparator(), StandardCharsets.UTF_8);
    }

    /**
     * Used both to seed a missing file and to replace an outdated one.
     */
    private static SagaConfig defaultConfig() {
        return new SagaConfig(CONFIG_VERSION, DEFAULT_SUPPORT_HEALTH_MULTIPLIER, defaultNpcHealth(), defaultMissions());
    }

    /**
     * A new LinkedHashMap is built on each call, so callers can change it freely, and the JSON
     * written from it keeps this insertion order.
     */
    private static Map<String, Double> defaultNpcHealth() {
        Map<String, Double> health = new LinkedHashMap<>();
        health.put("invincible:invincible_mark", 45.0D);
        health.put("invincible:rex_splode", 55.0D);
        health.put("invincible:dupli_kate", 65.0D);
        health.put("invincible:multi_paul", 75.0D);
        health.put("invincible:mauler", 110.0D);
        health.put("invincible:flaxan_soldier", 45.0D);
        health.put("invincible:flaxan_gunman", 55.0D);
        health.put("invincible:angstrom", 115.0D);
        health.put("invincible:martian", 60.0D);
        health.put("invincible:martian_spearman", 80.0D);
        health.put("invincible:viltrumite_male", 150.0D);
        health.put("invincible:viltrumite_female", 165.0D);
        health.put("invincible:omniman", 320.0D);
        health.put("invincible:invincible_blue_mark", 190.0D);
        health.put("invincible:omni_mark", 230.0D);
        health.put("invincible:sinister_invincible", 240.0D);
        health.put("invincible:mohawk_invincible", 230.0D);
        health.put("invincible:veil_invincible", 220.0D);
        health.put("invincible:maskless_invincible", 210.0D);
        health.put("invincible:full_mask_invincible", 260.0D);
        health.put("invincible:battle_beast", 500.0D);
        return health;
    }

    /**
     * Numbers run from 1 to 26 with no gaps and are already in ascending order. A positive health
     * value here overrides the health table for that mission's required target; for example,
     * Omni-Man has 180 in mission 17, 320 in mission 18 and 600 in mission 26.
     */
    private static List<MissionDefinition> defaultMissions() {
        return List.of(
                mission(1, "Act 1", "First Flight", "Combat, flight, strength, and endurance tutorial.", "Invincible Mark", "invincible:invincible_mark", 1, "", "", 45.0D, 4.0D, 4.0D, 0.27D, 28.0D),
                mission(2, "Act 1", "Field Training", "A light combat drill against a weaker opponent.", "Rex-Splode", "invincible:rex_splode", 2, "", "", 55.0D, 5.0D, 4.0D, 0.28D, 28.0D),
                mission(3, "Act 1", "Teamwork", "Defeat the target while learning to control the battlefield.", "Dupli-Kate", "invincible:dupli_kate", 2, "", "", 65.0D, 5.0D, 5.0D, 0.28D, 30.0D),
                mission(4, "Act 1", "The Other Me", "Introduces enemies that multiply and pressure the player.", "Multi-Paul", "invincible:multi_paul", 3, "", "", 75.0D, 6.0D, 5.0D, 0.29D, 32.0D),
                mission(5, "Act 1", "The First Real Threat", "An early mini-boss that tests damage, defense, and movement.", "Mauler", "invincible:mauler", 4, "", "", 110.0D, 9.0D, 8.0D, 0.27D, 34.0D),
                mission(6, "Act 2", "Invasion Signals", "First contact with the Flaxans.", "Flaxan Soldier", "invincible:flaxan_soldier", 3, "", "", 45.0D, 5.0D, 6.0D, 0.29D, 30.0D),
                mission(7, "Act 2", "Ranged Fire", "Learn how to handle a ranged enemy.", "Flaxan Gunman", "invincible:flaxan_gunman", 4, "", "", 55.0D, 6.0D, 5.0D, 0.27D, 34.0D),
                mission(8, "Act 2", "Flaxan Base", "Clear the base and defeat the armed commander.", "Flaxan Gunman", "invincible:flaxan_gunman", List.of("invincible:flaxan_soldier", "invincible:flaxan_soldier"), 5, "", "", 75.0D, 7.0D, 7.0D, 0.27D, 36.0D),
                mission(9, "Act 2", "Dimensional Portal", "Angstrom appears and opens the path to dimensional war.", "Angstrom", "invincible:angstrom", 5, "", "", 115.0D, 7.0D, 7.0D, 0.28D, 36.0D),
                mission(10, "Act 2", "Flaxan War", "A wave event against Flaxans with Angstrom at the center.", "Angstrom", "invincible:angstrom", List.of("invincible:flaxan_soldier", "invincible:flaxan_gunman", "invincible:flaxan_soldier"), 7, "Flaxan Gun", "invincible:flaxan_gun", 145.0D, 8.0D, 9.0D, 0.29D, 40.0D),
                mission(11, "Act 3", "The Call of Mars", "Investigate the Martian presence and confirm the threat.", "Martian", "invincible:martian", 5, "", "", 60.0D, 5.0D, 6.0D, 0.28D, 30.0D),
                mission(12, "Act 3", "Guards of Mars", "Fight armed Martians.", "Martian Spearman", "invincible:martian_spearman", 6, "", "", 80.0D, 7.0D, 7.0D, 0.28D, 32.0D),
                mission(13, "Act 3", "Martian Secret", "An infiltration mission with Martian escort pressure.", "Martian Spearman", "invincible:martian_spearman", List.of("invincible:martian"), 6, "", "", 95.0D, 7.0D, 8.0D, 0.29D, 34.0D),
                mission(14, "Act 3", "Escape from Mars", "Survive a Martian wave and defeat the leader.", "Martian Spearman", "invincible:martian_spearman", List.of("invincible:martian", "invincible:martian", "invincible:martian_spearman"), 7, "", "", 110.0D, 8.0D, 8.0D, 0.30D, 36.0D),
                mission(15, "Act 4", "Viltrumite Blood", "Your first fight against a balanced Viltrumite.", "Viltrumite Male", "invincible:viltrumite_male", 8, "", "", 150.0D, 10.0D, 10.0D, 0.30D, 42.0D),
                mission(16, "Act 4", "The Viltrumite Warrior", "A faster and more aggressive boss.", "Viltrumite Female", "invincible:viltrumite_female", 9, "", "", 165.0D, 12.0D, 10.0D, 0.34D, 44.0D),
                mission(17, "Act 4", "The Weight of Bloodline", "A narrative Omni-Man encounter shaped like heavy training.", "Omni-Man", "invincible:omniman", 6, "", "", 180.0D, 6.0D, 8.0D, 0.26D, 35.0D),
                mission(18, "Act 4", "Against Omni-Man", "The main boss fight of the middle story.", "Omni-Man", "invincible:omniman", 12, "", "", 320.0D, 18.0D, 14.0D, 0.32D, 55.0D),
                mission(19, "Act 5", "Blue Invincible", "Fight an alternate version of Invincible.", "Invincible Blue", "invincible:invincible_blue_mark", 9, "", "", 190.0D, 12.0D, 12.0D, 0.32D, 45.0D),
                mission(20, "Act 5", "Omni-Mark", "A more brutal and direct variant.", "Omni-Mark", "invincible:omni_mark", 10, "", "", 230.0D, 16.0D, 13.0D, 0.32D, 48.0D),
                mission(21, "Act 5", "Sinister Invincible", "A villainous version with high damage.", "Sinister Invincible", "invincible:sinister_invincible", 10, "", "", 240.0D, 16.0D, 14.0D, 0.33D, 50.0D),
                mission(22, "Act 5", "Mohawk Invincible", "A fast and aggressive boss.", "Mohawk Invincible", "invincible:mohawk_invincible", 11, "", "", 230.0D, 18.0D, 13.0D, 0.36D, 52.0D),
                mission(23, "Act 5", "Veil Invincible", "A mysterious mission with a dimensional illusion fight.", "Veil Invincible", "invincible:veil_invincible", 11, "", "", 220.0D, 14.0D, 14.0D, 0.31D, 50.0D),
                mission(24, "Act 5", "Broken Mask", "A symbolic choice between being a hero and following the Viltrumite path.", "Full Mask Invincible", "invincible:full_mask_invincible", List.of("invincible:maskless_invincible"), 12, "", "", 260.0D, 16.0D, 15.0D, 0.33D, 55.0D),
                mission(25, "Act 6", "Battle Beast", "A brute-force arena boss.", "Battle Beast", "invincible:battle_beast", 15, "", "", 500.0D, 22.0D, 16.0D, 0.31D, 58.0D),
                mission(26, "Act 6", "End of the Viltrumite War", "The final mission with Viltrumite support and dimensional variants.", "Omni-Man", "invincible:omniman", List.of("invincible:viltrumite_male", "invincible:viltrumite_female", "invincible:sinister_invincible", "invincible:invincible_blue_mark"), 20, "", "", 600.0D, 25.0D, 18.0D, 0.34D, 64.0D)
        );
    }

    /**
     * This overload serves missions that have no support entities by passing an empty list to the
     * full overload.
     */
    private static MissionDefinition mission(
            int number,
            String act,
            String title,
            String description,
            String npc,
            String targetEntityId,
            int skillPoints,
            String extraReward,
            String rewardItemId,
            double health,
            double attackDamage,
            double armor,
            double movementSpeed,
            double followRange
    ) {
        return mission(number, act, title, description, npc, targetEntityId, List.of(), skillPoints, extraReward, rewardItemId, health, attackDamage, armor, movementSpeed, followRange);
    }

    private static MissionDefinition mission(
            int number,
            String act,
            String title,
            String description,
            String npc,
            String targetEntityId,
            List<String> supportEntityIds,
            int skillPoints,
            String extraReward,
            String rewardItemId,
            double health,
            double attackDamage,
            double armor,
            double movementSpeed,
            double followRange
    ) {
        return new MissionDefinition(
                number,
                act,
                title,
                description,
                npc,
                targetEntityId,
                supportEntityIds,
                skillPoints,
                extraReward,
                rewardItemId,
                health,
                attackDamage,
                armor,
                movementSpeed,
                followRange
        );
    }

    /**
     * Its component names become the JSON keys in saga.json: configVersion,
     * supportHealthMultiplier, npcHealth and missions.
     */
    private record SagaConfig(
            int configVersion,
            double supportHealthMultiplier,
            Map<String, Double> npcHealth,
            List<MissionDefinition> missions
    ) {
    }
}
