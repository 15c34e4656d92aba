/*
 * Holds the fixed table of abilities and answers every lookup against it: by id or by display
 * name, by race and bar, and the default for each race, bar and key. A player's unlocked abilities
 * live as a comma-separated id string in their variables, read through AbilityVariablesAccess.
 * Each unlock or lock parses that string into a set, changes it and writes it back. Races are
 * compared only after canonicalRace and normalize, so "Atom" and "Atom Eve" match "Atomic".
 */
package com.callanor.invincibleconquest.ability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;

public final class AbilityRegistry {
	/**
	 * Offered as the first command suggestion; nothing else in this class gives it meaning.
	 */
	public static final String ALL = "all";

	/**
	 * Each entry gives id, display name, race, bar and key. Every entry here uses bar 1.
	 * defaultAbility takes the first match, so entry order decides the default if two entries
	 * share a race, bar and key.
	 */
	private static final List<Ability> ABILITIES = List.of(
			new Ability("sonic_clap", "Sonic Clap", "Viltrumite", 1, 1),
			new Ability("bullet_slam", "Bullet Slam", "Viltrumite", 1, 2),
			new Ability("universal_slam", "Universal Slam", "Viltrumite", 1, 3),
			new Ability("chop", "Chop", "Viltrumite", 1, 4),
			new Ability("hyper_sonic_dash", "Hyper Sonic Dash", "Viltrumite", 1, 5),

			new Ability("flash_time", "Flash Time", "Speedster", 1, 1),
			new Ability("multi_hit_strike", "Multi Hit Strike", "Speedster", 1, 2),
			new Ability("time_stop", "Time Stop", "Speedster", 1, 3),

			new Ability("web_shooter", "Web Shooter", "Spider", 1, 1),
			new Ability("web_slam", "Web Slam", "Spider", 1, 2),
			new Ability("web_pull", "Web Pull", "Spider", 1, 3),
			new Ability("web_cocoon", "Web Cocoon", "Spider", 1, 4),
			new Ability("spider_sense", "Spider Sense", "Spider", 1, 5),

			new Ability("charged_toss", "Charged Toss", "Explode", 1, 1),
			new Ability("scatter_toss", "Scatter Toss", "Explode", 1, 2),
			new Ability("firework", "Firework", "Explode", 1, 3),
			new Ability("ignite", "Ignite", "Explode", 1, 4),
			new Ability("detonate", "Detonate", "Explode", 1, 5),

			new Ability("clone", "Clone", "Replicate", 1, 1),
			new Ability("transfer", "Transfer", "Replicate", 1, 2),

			new Ability("dimensional_portal", "Dimensional Portal", "Portal", 1, 1),
			new Ability("robot_rampage", "Robot Rampage", "Portal", 1, 2),
			new Ability("blink_portal", "Blink Portal", "Portal", 1, 3),
			new Ability("anchor_gate", "Anchor Gate", "Portal", 1, 4),
			new Ability("reality_slip", "Reality Slip", "Portal", 1, 5),

			new Ability("titan_leap", "Titan Leap", "Beast", 1, 1),
			new Ability("claws", "Claws", "Beast", 1, 2),
			new Ability("constant_claws", "Constant Claws", "Beast", 1, 3),
			new Ability("beast_drag", "Beast Drag", "Beast", 1, 4),

			new Ability("blast", "Blast", "Atomic", 1, 1),
			new Ability("pink_shield", "Pink Shield", "Atomic", 1, 2),
			new Ability("energy_barrage", "Energy Barrage", "Atomic", 1, 3),
			new Ability("body_mend", "Body Mend", "Atomic", 1, 4),
			new Ability("perfect_defense", "Perfect Defense", "Atomic", 1, 5)
	);

	/**
	 * Keyed by id and by normalized display name. For every entry in the table, the normalized
	 * name equals the id, so each ability ends up under one key.
	 */
	private static final Map<String, Ability> BY_ID = new LinkedHashMap<>();
	private static final String[] SUGGESTIONS;

	static {
		for (Ability ability : ABILITIES) {
			BY_ID.put(ability.id(), ability);
			BY_ID.put(normalize(ability.displayName()), ability);
		}

		List<String> suggestions = new ArrayList<>();
		suggestions.add(ALL);
		for (Ability ability : ABILITIES) {
			suggestions.add(ability.id());
			suggestions.add(ability.displayName());
		}
		SUGGESTIONS = suggestions.toArray(String[]::new);
	}

	private AbilityRegistry() {
	}

	/**
	 * The input is normalized first, so "Pink Shield" and "pink-shield" both find pink_shield;
	 * null becomes "" and finds nothing.
	 */
	public static Optional<Ability> find(String idOrName) {
		return Optional.ofNullable(BY_ID.get(normalize(idOrName)));
	}

	public static List<Ability> abilities() {
		return ABILITIES;
	}

	public static List<Ability> abilitiesFor(String race, int bar) {
		return ABILITIES.stream()
				.filter(ability -> matchesRace(ability.race(), race) && ability.abilityBar() == bar)
				.toList();
	}

	public static Optional<Ability> defaultAbility(String race, int bar, int keyIndex) {
		return ABILITIES.stream()
				.filter(ability -> ability.keyIndex() == keyIndex
						&& ability.abilityBar() == bar
						&& matchesRace(ability.race(), race))
				.findFirst();
	}

	/**
	 * Returns a copy, so callers cannot change the shared array.
	 */
	public static String[] suggestions() {
		return Arrays.copyOf(SUGGESTIONS, SUGGESTIONS.length);
	}

	/**
	 * Writes the set back even when unchanged, which also strips unknown ids from the stored
	 * string; lock does the same.
	 */
	public static boolean unlock(AbilityVariablesAccess variables, Ability ability) {
		Set<String> unlocked = unlockedIds(variables);
		boolean changed = unlocked.add(ability.id());
		variables.invincible_conquest_addon$setUnlockedAbilities(join(unlocked));
		return changed;
	}

	public static boolean lock(AbilityVariablesAccess variables, Ability ability) {
		Set<String> unlocked = unlockedIds(variables);
		boolean changed = unlocked.remove(ability.id());
		variables.invincible_conquest_addon$setUnlockedAbilities(join(unlocked));
		return changed;
	}

	/**
	 * Returns how many ids were newly added: with 3 already unlocked, the set grows to all 34
	 * abilities and it returns 31.
	 */
	public static int unlockAll(AbilityVariablesAccess variables) {
		Set<String> unlocked = unlockedIds(variables);
		int before = unlocked.size();
		for (Ability ability : ABILITIES) {
			unlocked.add(ability.id());
		}
		variables.invincible_conquest_addon$setUnlockedAbilities(join(unlocked));
		return unlocked.size() - before;
	}

	/**
	 * The count covers only recognized ids, because unknown ones in the stored string are dropped
	 * by unlockedIds.
	 */
	public static int lockAll(AbilityVariablesAccess variables) {
		int before = unlockedIds(variables).size();
		variables.invincible_conquest_addon$setUnlockedAbilities("");
		return before;
	}

	public static boolean isUnlocked(AbilityVariablesAccess variables, String idOrName) {
		Optional<Ability> ability = find(idOrName);
		return ability.isPresent() && unlockedIds(variables).contains(ability.get().id());
	}

	/**
	 * The names come out in table order, not in the order they were stored.
	 */
	public static String unlockedDisplayNames(AbilityVariablesAccess variables) {
		Set<String> unlocked = unlockedIds(variables);
		if (unlocked.isEmpty()) {
			return "none";
		}

		StringJoiner joiner = new StringJoiner(", ");
		for (Ability ability : ABILITIES) {
			if (unlocked.contains(ability.id())) {
				joiner.add(ability.displayName());
			}
		}
		return joiner.toString();
	}

	public static String availableDisplayNames() {
		StringJoiner joiner = new StringJoiner(", ");
		for (Ability ability : ABILITIES) {
			joiner.add(ability.displayName());
		}
		return joiner.toString();
	}

	/**
	 * With every entry on bar 1, this is 5, the largest key.
	 */
	public static int highestSlot() {
		return ABILITIES.stream().mapToInt(Ability::slot).max().orElse(0);
	}

	/**
	 * Uses the same match as defaultAbility, but returns the display name, or "" when no ability
	 * fits.
	 */
	public static String moveFor(String race, double abilityBar, int keyIndex) {
		int bar = (int) Math.round(abilityBar);
		for (Ability ability : ABILITIES) {
			if (ability.keyIndex() == keyIndex && ability.abilityBar() == bar && matchesRace(ability.race(), race)) {
				return ability.displayName();
			}
		}
		return "";
	}

	public static String normalizeStoredList(String stored) {
		return join(unlockedIds(stored));
	}

	/**
	 * Lowercases the value and collapses each run of non-alphanumeric characters to one "_". Only
	 * a trailing "_" is removed: "  Atom Eve! " becomes "atom_eve", while "-x" stays "_x".
	 */
	public static String normalize(String value) {
		if (value == null) {
			return "";
		}

		String lower = value.trim().toLowerCase(Locale.ROOT);
		StringBuilder result = new StringBuilder(lower.length());
		boolean previousSeparator = false;
		for (int i = 0; i < lower.length(); i++) {
			char c = lower.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				result.append(c);
				previousSeparator = false;
			} else if (!previousSeparator) {
				result.append('_');
				previousSeparator = true;
			}
		}

		int end = result.length();
		if (end > 0 && result.charAt(end - 1) == '_') {
			result.deleteCharAt(end - 1);
		}
		return result.toString();
	}

	/**
	 * Aliases map to "Atomic". Any other race comes back trimmed with its original case, so
	 * comparisons must normalize again, as matchesRace does.
	 */
	public static String canonicalRace(String race) {
		String normalized = normalize(race);
		if ("atom".equals(normalized) || "atomic".equals(normalized) || "atom_eve".equals(normalized)) {
			return "Atomic";
		}
		return race == null ? "" : race.trim();
	}

	/**
	 * For example, "Atom Eve" and "atomic" both become "atomic", so they match.
	 */
	public static boolean matchesRace(String abilityRace, String playerRace) {
		return normalize(canonicalRace(abilityRace)).equals(normalize(canonicalRace(playerRace)));
	}

	public static boolean isAtomicRace(String race) {
		return matchesRace("Atomic", race);
	}

	private static Set<String> unlockedIds(AbilityVariablesAccess variables) {
		return unlockedIds(variables.invincible_conquest_addon$getUnlockedAbilities());
	}

	/**
	 * Unknown parts are dropped, display names are stored as ids, and the set removes duplicates
	 * while keeping first-seen order.
	 */
	private static Set<String> unlockedIds(String stored) {
		Set<String> result = new LinkedHashSet<>();
		if (stored == null || stored.isBlank()) {
			return result;
		}

		for (String part : stored.split(",")) {
			find(part).ifPresent(ability -> result.add(ability.id()));
		}
		return result;
	}

	/**
	 * Keeps only keys known to the registry, so the written string holds only valid ids.
	 */
	private static String join(Set<String> ids) {
		StringJoiner joiner = new StringJoiner(",");
		for (String id : ids) {
			if (BY_ID.containsKey(id)) {
				joiner.add(id);
			}
		}
		return joiner.toString();
	}

	public record Ability(String id, String displayName, String race, int abilityBar, int keyIndex) {
		/**
		 * The flat slot number across bars: bar 2, key 3 gives 3 + 5 = 8.
		 */
		public int slot() {
			return keyIndex + ((abilityBar - 1) * 5);
		}
	}
}
