/*
 * Exposes the two stored strings: unlocked ability ids, which AbilityRegistry reads and writes,
 * and the key loadout, which AbilityLoadouts reads and writes.
 */
package com.callanor.invincibleconquest.ability;

public interface AbilityVariablesAccess {
	String invincible_conquest_addon$getUnlockedAbilities();

	void invincible_conquest_addon$setUnlockedAbilities(String abilities);

	String invincible_conquest_addon$getAbilityLoadout();

	void invincible_conquest_addon$setAbilityLoadout(String loadout);

	/**
	 * Copies both raw strings as they are, without normalizing them.
	 */
	default void invincible_conquest_addon$copyAbilityDataFrom(AbilityVariablesAccess source) {
		invincible_conquest_addon$setUnlockedAbilities(source.invincible_conquest_addon$getUnlockedAbilities());
		invincible_conquest_addon$setAbilityLoadout(source.invincible_conquest_addon$getAbilityLoadout());
	}
}
