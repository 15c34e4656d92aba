/*
 * Gives AbilityMenuHooks the first chance at every Spider ability menu button press, before the
 * original static handler runs. Cancellation happens only when the hook accepts the press.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.network.MenuAbilitySpiderButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuAbilitySpiderButtonMessage.class, remap = false)
public abstract class MenuAbilitySpiderButtonMessageMixin {
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$selectSpiderSkill(Player entity, int buttonID, int x, int y, int z,
			CallbackInfo ci) {
		// "Spider" names the menu for the shared hook, and only the player and button ID are
		// forwarded.
		if (AbilityMenuHooks.handleMenuButton(entity, "Spider", buttonID)) {
			// Stops the original handler so the same button is not processed twice.
			ci.cancel();
		}
	}
}
