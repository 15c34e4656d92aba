/*
 * Decides whether an entity skips ability cooldowns and, for such entities, zeroes the cooldowns
 * given to it or stored in its player variables. Only a Player whose flag in isCooldownFree is set
 * qualifies; any other entity, and null, keeps its normal cooldowns.
 */
package com.callanor.invincibleconquest.ability;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class AbilityCooldowns {
	private AbilityCooldowns() {
	}

	public static boolean isCooldownFree(Entity entity) {
		return entity instanceof Player player && player.m_150110_().f_35937_;
	}

	public static double cooldown(Entity entity, double cooldownTicks) {
		return isCooldownFree(entity) ? 0.0 : cooldownTicks;
	}

	public static int cooldownTicks(Entity entity, int cooldownTicks) {
		return isCooldownFree(entity) ? 0 : cooldownTicks;
	}

	/**
	 * Returns true only if at least one of the five cooldown fields was non-zero, so the caller
	 * can tell whether the variables changed; for other entities it touches nothing.
	 */
	public static boolean clearAllIfCooldownFree(Entity entity, InvincibleModVariables.PlayerVariables variables) {
		if (!isCooldownFree(entity)) {
			return false;
		}

		boolean changed = false;
		if (variables.Cooldown1 != 0) {
			variables.Cooldown1 = 0;
			changed = true;
		}
		if (variables.Cooldown2 != 0) {
			variables.Cooldown2 = 0;
			changed = true;
		}
		if (variables.Cooldown3 != 0) {
			variables.Cooldown3 = 0;
			changed = true;
		}
		if (variables.Cooldown4 != 0) {
			variables.Cooldown4 = 0;
			changed = true;
		}
		if (variables.Cooldown5 != 0) {
			variables.Cooldown5 = 0;
			changed = true;
		}
		return changed;
	}
}
