/*
 * Puts a portal check in front of the first ability key message. When PortalAbilityHandler
 * identifies the player's key as the dimensional portal, AbilityUseGuard and the portal handler
 * deal with the press in place of the base mod.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.ability.AbilityUseGuard;
import com.callanor.invincibleconquest.portal.PortalAbilityHandler;

import net.mcreator.invincible.network.UseAbility1Message;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UseAbility1Message.class, remap = false)
public abstract class UseAbility1MessageMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$handlePortalAbility(Player player, int type, int pressedms,
			CallbackInfo ci) {
		// Presses for any other ability return at once and run the original pressAction.
		if (!PortalAbilityHandler.isDimensionalPortalKey(player)) {
			return;
		}
		// A press the guard rejects for key 1 is cancelled outright, so neither the portal nor the
		// original action runs.
		if (!AbilityUseGuard.canUseAbilityKey(player, 1)) {
			ci.cancel();
			return;
		}
		// When the portal handler returns false, the original method still runs.
		if (PortalAbilityHandler.handleDimensionalPortalKey(player, type)) {
			ci.cancel();
		}
	}
}
