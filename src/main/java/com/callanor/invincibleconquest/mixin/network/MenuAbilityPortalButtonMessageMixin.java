/*
 * Intercepts the Portal ability menu's static button handler at its start. Presses are routed
 * through AbilityMenuHooks, which decides whether the addon handles them or the original code
 * does.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.network.MenuAbilityPortalButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuAbilityPortalButtonMessage.class, remap = false)
public abstract class MenuAbilityPortalButtonMessageMixin {
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$selectPortalSkill(Player entity, int buttonID, int x, int y, int z,
			CallbackInfo ci) {
		// "Portal" selects this menu's entry in the shared hook. The block coordinates passed with
		// the message are ignored here.
		if (AbilityMenuHooks.handleMenuButton(entity, "Portal", buttonID)) {
			// Only a true result suppresses the original handler, so unhandled button IDs keep
			// their original behaviour.
			ci.cancel();
		}
	}
}
