/*
 * Intercepts the stats menu button handler at its start so that three reserved button IDs trigger
 * mission actions in MissionServerActions instead of the original code. Every other ID passes
 * through unchanged.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.mission.MissionServerActions;

import net.clozynoii.invincibleconquest.network.MenuStatsButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuStatsButtonMessage.class, remap = false)
public abstract class MenuStatsButtonMessageMixin {
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$handleMissionButtons(Player entity, int buttonID, int x, int y,
			int z, CallbackInfo ci) {
		// Button IDs 100-102 are the mission start, finish and restart buttons
		if (buttonID == 100) {
			MissionServerActions.startMission(entity);
			// Each handled branch cancels, so the original handleButtonAction does not also react
			// to the mission button.
			ci.cancel();
		} else if (buttonID == 101) {
			MissionServerActions.finishMission(entity);
			ci.cancel();
		} else if (buttonID == 102) {
			MissionServerActions.restartMission(entity);
			// Any other ID, for example 5, matches no branch and leaves the callback uncancelled.
			// The original handler then processes it as usual.
			ci.cancel();
		}
	}
}
