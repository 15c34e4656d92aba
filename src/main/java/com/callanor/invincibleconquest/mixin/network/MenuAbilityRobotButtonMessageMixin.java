/*
 * Routes Robot ability menu button presses to AbilityMenuHooks before the original handler runs.
 * It falls back to the original code whenever the hook does not claim the press.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.network.MenuAbilityRobotButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuAbilityRobotButtonMessage.class, remap = false)
public abstract class MenuAbilityRobotButtonMessageMixin {
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$selectRobotSkill(Player entity, int buttonID, int x, int y, int z,
			CallbackInfo ci) {
		// The name "Robot" and the button ID identify the press to the shared hook. The x, y and z
		// values are not forwarded.
		if (AbilityMenuHooks.handleMenuButton(entity, "Robot", buttonID)) {
			// Cancelling here keeps the original handleButtonAction from acting on a button the
			// hook has already handled.
			ci.cancel();
		}
	}
}
