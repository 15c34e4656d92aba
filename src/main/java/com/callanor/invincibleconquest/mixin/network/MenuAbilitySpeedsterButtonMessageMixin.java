/*
 * Hooks the Speedster ability menu's button handler at its start and offers each press to
 * AbilityMenuHooks first. The original handler runs only for presses the hook declines.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.network.MenuAbilitySpeedsterButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuAbilitySpeedsterButtonMessage.class, remap = false)
public abstract class MenuAbilitySpeedsterButtonMessageMixin {
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$selectSpeedsterSkill(Player entity, int buttonID, int x, int y, int z,
			CallbackInfo ci) {
		// Passes "Speedster" so the shared hook can tell this menu from the other ability menus.
		// The block coordinates are unused.
		if (AbilityMenuHooks.handleMenuButton(entity, "Speedster", buttonID)) {
			// A false result leaves the callback uncancelled, so the original method then runs as
			// normal.
			ci.cancel();
		}
	}
}
