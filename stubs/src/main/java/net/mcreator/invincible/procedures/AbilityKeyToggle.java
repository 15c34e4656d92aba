// Stand-in for the base mod invincible: what every ability key procedure does.
package net.mcreator.invincible.procedures;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

final class AbilityKeyToggle {
	private AbilityKeyToggle() {
	}

	// The first call holds the key and uses the move, the next call lets go of it.
	static void run(Entity entity, int key) {
		InvincibleModVariables.PlayerVariables vars = entity == null ? null : entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		if (vars == null)
			return;
		if (!vars.KeyHeld && vars.InputDelay == 0) {
			vars.KeyHeld = true;
			vars.MoveSelected = "Move " + key;
			System.out.println("[base] ability key " + key + " procedure ran for " + (entity instanceof Player p ? p.m_36316_().getName() : "?"));
		} else if (vars.KeyHeld) {
			vars.KeyHeld = false;
		}
		vars.syncPlayerVariables(entity);
	}
}
