/*
 * Keeps each player's ability-to-key bindings as one string, "race:bar:key=id" entries joined by
 * ";", in player variables reached through AbilityVariablesAccess. Every read parses that string,
 * and every write joins it back. Only bindings that differ from the registry default are stored,
 * so an empty string means every key holds its default.
 */
package com.callanor.invincibleconquest.ability;

import com.callanor.invincibleconquest.ability.AbilityRegistry.Ability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;

public final class AbilityLoadouts {
	private static final String ENTRY_SEPARATOR = ";";
	private static final String KEY_VALUE_SEPARATOR = "=";
	private static final String KEY_SEPARATOR = ":";

	private AbilityLoadouts() {
	}

	/**
	 * The bar is rounded, so 1.4 reads as bar 1. A stored entry is used only if it still fits the
	 * race and bar; otherwise the registry default is returned, which may be empty: Speedster key
	 * 4 has no ability.
	 */
	public static Optional<Ability> equippedAbility(AbilityVariablesAccess variables, String race, double abilityBar, int keyIndex) {
		int bar = (int) Math.round(abilityBar);
		String key = key(race, bar, keyIndex);
		Map<String, String> loadout = parse(variables.invincible_conquest_addon$getAbilityLoadout());
		String stored = loadout.get(key);

		Optional<Ability> assigned = stored == null
				? Optional.empty()
				: AbilityRegistry.find(stored);
		if (assigned.isPresent()
				&& AbilityRegistry.matchesRace(assigned.get().race(), race)
				&& assigned.get().abilityBar() == bar) {
			return assigned;
		}

		return AbilityRegistry.defaultAbility(race, bar, keyIndex);
	}

	public static String equippedAbilityId(AbilityVariablesAccess variables, String race, double abilityBar, int keyIndex) {
		return equippedAbility(variables, race, abilityBar, keyIndex).map(Ability::id).orElse("");
	}

	/**
	 * Binds an ability to key 1–5 and swaps if it was already on another key. For example,
	 * Viltrumite bar 1 equipping "chop" (default key 4) on key 1 stores 1=chop and moves
	 * sonic_clap to key 4.
	 */
	public static boolean equip(AbilityVariablesAccess variables, String race, int bar, int keyIndex, String idOrName) {
		Optional<Ability> target = AbilityRegistry.find(idOrName);
		if (target.isEmpty()
				|| !AbilityRegistry.matchesRace(target.get().race(), race)
				|| target.get().abilityBar() != bar
				|| keyIndex < 1
				|| keyIndex > 5) {
			return false;
		}

		Map<String, String> loadout = parse(variables.invincible_conquest_addon$getAbilityLoadout());
		String targetKey = key(race, bar, keyIndex);
		String previousAbilityAtKey = equippedAbility(variables, race, bar, keyIndex).map(Ability::id).orElse("");
		// Stays -1 when the target is not on any key; then only the target key changes and its old
		// ability is simply dropped.
		int previousKeyForTarget = -1;
		for (int otherKeyIndex = 1; otherKeyIndex <= 5; otherKeyIndex++) {
			if (target.get().id().equals(equippedAbilityId(variables, race, bar, otherKeyIndex))) {
				previousKeyForTarget = otherKeyIndex;
				break;
			}
		}

		putOrRemoveDefault(loadout, race, bar, keyIndex, target.get().id());
		// The displaced ability takes the key the target was equipped on before.
		if (previousKeyForTarget >= 1 && previousKeyForTarget != keyIndex) {
			putOrRemoveDefault(loadout, race, bar, previousKeyForTarget, previousAbilityAtKey);
		}
		variables.invincible_conquest_addon$setAbilityLoadout(join(loadout));
		return true;
	}

	/**
	 * Rewrites a stored string to canonical form: invalid and default entries are dropped, and
	 * races and ids are normalized.
	 */
	public static String normalizeStoredLoadout(String loadout) {
		return join(parse(loadout));
	}

	/**
	 * A default or blank id is stored as a removal, so the string only ever holds deviations from
	 * the defaults.
	 */
	private static void putOrRemoveDefault(Map<String, String> loadout, String race, int bar, int keyIndex, String abilityId) {
		String key = key(race, bar, keyIndex);
		String defaultId = AbilityRegistry.defaultAbility(race, bar, keyIndex).map(Ability::id).orElse("");
		if (abilityId == null || abilityId.isBlank() || abilityId.equals(defaultId)) {
			loadout.remove(key);
			return;
		}
		loadout.put(key, abilityId);
	}

	/**
	 * Malformed entries are skipped without error. Race and ability are normalized, so
	 * "Atom:1:1=Pink Shield" becomes "atomic:1:1=pink_shield". When a key repeats, the last value
	 * wins. Entries that equal the default are dropped, with any earlier value for their key.
	 */
	private static Map<String, String> parse(String loadout) {
		Map<String, String> result = new LinkedHashMap<>();
		if (loadout == null || loadout.isBlank()) {
			return result;
		}

		for (String entry : loadout.split(ENTRY_SEPARATOR)) {
			int separator = entry.indexOf(KEY_VALUE_SEPARATOR);
			// A separator at 0 means there is no key or no "="; one at the last position means the
			// value is empty.
			if (separator <= 0 || separator >= entry.length() - 1) {
				continue;
			}

			String key = entry.substring(0, separator);
			String abilityId = AbilityRegistry.normalize(entry.substring(separator + 1));
			String[] parts = key.split(KEY_SEPARATOR);
			if (parts.length != 3) {
				continue;
			}

			String race = AbilityRegistry.canonicalRace(parts[0]);
			int bar = parsePositiveInt(parts[1]);
			int keyIndex = parsePositiveInt(parts[2]);
			Optional<Ability> ability = AbilityRegistry.find(abilityId);
			if (race.isEmpty()
					|| bar <= 0
					|| keyIndex < 1
					|| keyIndex > 5
					|| ability.isEmpty()
					|| !AbilityRegistry.matchesRace(ability.get().race(), race)
					|| ability.get().abilityBar() != bar) {
				continue;
			}

			String normalizedKey = key(race, bar, keyIndex);
			String defaultId = AbilityRegistry.defaultAbility(ability.get().race(), bar, keyIndex)
					.map(Ability::id)
					.orElse("");
			if (!ability.get().id().equals(defaultId)) {
				result.put(normalizedKey, ability.get().id());
			} else {
				result.remove(normalizedKey);
			}
		}
		return result;
	}

	private static String join(Map<String, String> loadout) {
		StringJoiner joiner = new StringJoiner(ENTRY_SEPARATOR);
		for (Map.Entry<String, String> entry : loadout.entrySet()) {
			joiner.add(entry.getKey() + KEY_VALUE_SEPARATOR + entry.getValue());
		}
		return joiner.toString();
	}

	/**
	 * The race is first mapped to its canonical form, then normalized: "Atom" becomes "Atomic",
	 * then "atomic", giving "atomic:1:2".
	 */
	private static String key(String race, int bar, int keyIndex) {
		return AbilityRegistry.normalize(AbilityRegistry.canonicalRace(race)) + KEY_SEPARATOR + bar + KEY_SEPARATOR + keyIndex;
	}

	/**
	 * Negative and non-numeric text become 0, which parse then rejects as an invalid bar or key.
	 */
	private static int parsePositiveInt(String value) {
		try {
			return Math.max(0, Integer.parseInt(value));
		} catch (NumberFormatException invalid) {
			return 0;
		}
	}
}
