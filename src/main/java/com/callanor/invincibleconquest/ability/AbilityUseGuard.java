/*
 * Decides whether a key press may fire the ability bound to that key. When the lock rule is off or
 * the entity has no compatible player variables, it always allows. Otherwise it allows a key with
 * nothing bound or an unlocked ability, and blocks any other.
 */
package com.callanor.invincibleconquest.ability;

import com.callanor.invincibleconquest.rule.ReforgedGameRules;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class AbilityUseGuard {
	private AbilityUseGuard() {
	}

	public static boolean canUseAbilityKey(Entity entity, int keyIndex) {
		if (entity == null || !ReforgedGameRules.abilityLocksEnabled(entity)) {
			return true;
		}

		InvincibleModVariables.PlayerVariables variables = entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(null);
		if (!(variables instanceof AbilityVariablesAccess abilityVariables)) {
			return true;
		}

		// Looking up by display name works because isUnlocked normalizes names before matching
		// ids.
		String ability = AbilityLoadouts.equippedAbility(abilityVariables, variables.Race, variables.AbilityBar, keyIndex)
				.map(AbilityRegistry.Ability::displayName)
				.orElse("");
		if (ability.isEmpty() || AbilityRegistry.isUnlocked(abilityVariables, ability)) {
			return true;
		}

		// The message goes only to a ServerPlayer that passes the level check; the false result is
		// returned either way.
		if (!entity.m_9236_().m_5776_() && entity instanceof ServerPlayer player) {
			player.m_5661_(Component.m_237113_("Ability locked: " + ability), true);
		}
		return false;
	}
}
