/*
 * Turns the Dimensional Portal key into press and release steps for players whose race is Portal
 * and whose ability bar rounds to 1. A press marks the key held and selects the move. Past the
 * m_5776_ check, it then syncs and either shows the remaining cooldown or opens the destination
 * screen. A release clears the held flag and syncs. A true result means the key belonged to this
 * ability, even when nothing changed, so the caller can treat the key as taken.
 */
package com.callanor.invincibleconquest.portal;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PortalAbilityHandler {
    private PortalAbilityHandler() {
    }

    public static boolean handleDimensionalPortalKey(Entity player) {
        if (!isDimensionalPortalKey(player)) {
            return false;
        }

        InvincibleModVariables.PlayerVariables variables = variables(player);
        if (variables == null) {
            return false;
        }

        // Toggle form: an unheld key with InputDelay exactly 0 presses, and a held key releases.
        // An unheld key with a nonzero InputDelay does nothing but still returns true.
        if (!variables.KeyHeld && variables.InputDelay == 0.0D) {
            handlePress(player, variables);
        } else if (variables.KeyHeld) {
            handleRelease(player, variables);
        }

        return true;
    }

    public static boolean handleDimensionalPortalKey(Entity player, int releaseState) {
        if (!isDimensionalPortalKey(player)) {
            return false;
        }

        InvincibleModVariables.PlayerVariables variables = variables(player);
        if (variables == null) {
            return false;
        }

        // Explicit form: 1 releases, and 0 presses only when InputDelay is 0. Any other value
        // changes nothing.
        if (releaseState == 1) {
            handleRelease(player, variables);
        } else if (releaseState == 0 && variables.InputDelay == 0.0D) {
            handlePress(player, variables);
        }

        return true;
    }

    public static boolean isDimensionalPortalKey(Entity player) {
        if (player == null) {
            return false;
        }

        InvincibleModVariables.PlayerVariables variables = variables(player);
        return variables != null
                && "Portal".equalsIgnoreCase(variables.Race)
                && Math.round(variables.AbilityBar) == 1L;
    }

    private static void handlePress(Entity player, InvincibleModVariables.PlayerVariables variables) {
        variables.KeyHeld = true;
        variables.MoveSelected = "Dimensional Portal";

        // Syncing and the server actions run only when this m_5776_ check is false; the flags
        // above are set either way.
        if (!player.m_9236_().m_5776_()) {
            variables.syncPlayerVariables(player);
            // If canUsePortalSkill fails, the press still marks the key held but opens nothing.
            if (player instanceof ServerPlayer serverPlayer && PortalServerActions.canUsePortalSkill(serverPlayer)) {
                double remainingCooldown = AbilityCooldowns.cooldown(serverPlayer, variables.Cooldown1);
                if (remainingCooldown > 0.0D) {
                    PortalServerActions.displayPortalCooldown(serverPlayer, remainingCooldown);
                } else {
                    PortalServerActions.openDestinationScreen(serverPlayer);
                }
            }
        }
    }

    private static void handleRelease(Entity player, InvincibleModVariables.PlayerVariables variables) {
        variables.KeyHeld = false;
        if (!player.m_9236_().m_5776_()) {
            variables.syncPlayerVariables(player);
        }
    }

    private static InvincibleModVariables.PlayerVariables variables(Entity entity) {
        return entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }
}
