/*
 * Lets the addon claim button presses from the Atom ability menu before the original handler runs.
 * The player, the menu name and the button ID go to the shared AbilityMenuHooks.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.network.MenuAbilityAtomButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuAbilityAtomButtonMessage.class, remap = false)
public abstract class MenuAbilityAtomButtonMessageMixin {
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$selectAtomSkill(Player entity, int buttonID, int x, int y, int z,
			CallbackInfo ci) {
		// The literal "Atom" tells the shared hook which menu sent the press. The x, y and z
		// arguments are not used.
		if (AbilityMenuHooks.handleMenuButton(entity, "Atom", buttonID)) {
			// Cancel only when the hook reports the button as handled. On false, the original
			// handleButtonAction still runs.
			ci.cancel();
		}
	}
}
