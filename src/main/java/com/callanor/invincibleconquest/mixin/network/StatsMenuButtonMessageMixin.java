/*
 * Routes the stats menu's mission start and finish buttons to MissionServerActions. Every other
 * button ID reaches the base mod's handler unchanged.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.mission.MissionButtonIds;
import com.callanor.invincibleconquest.mission.MissionServerActions;

import net.mcreator.invincible.network.StatsMenuButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StatsMenuButtonMessage.class, remap = false)
public abstract class StatsMenuButtonMessageMixin {
	/**
	 * Runs at HEAD with cancellation, so for the START and FINISH IDs only the mission action runs
	 * and the original handler is skipped. The x, y and z arguments are not used here.
	 */
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$handleMissionButtons(Player entity, int buttonID, int x, int y, int z,
			CallbackInfo ci) {
		if (buttonID == MissionButtonIds.START) {
			MissionServerActions.startMission(entity);
			ci.cancel();
		} else if (buttonID == MissionButtonIds.FINISH) {
			MissionServerActions.finishMission(entity);
			ci.cancel();
		}
	}
}
