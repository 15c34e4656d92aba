/*
 * Takes over flight boost key presses: the static pressAction handler is intercepted at its start,
 * and the player and boost type are handed to CleanFlightHandler instead.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.flight.CleanFlightHandler;

import net.clozynoii.invincibleconquest.network.FlightBoostMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FlightBoostMessage.class, remap = false)
public abstract class FlightBoostMessageMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$cleanFlightBoost(Player entity, int type, int pressedms,
			CallbackInfo ci) {
		CleanFlightHandler.handleFlightBoost(entity, type);
		// The cancel is unconditional, so the original body never runs for any press type, and the
		// pressed duration in milliseconds is dropped.
		ci.cancel();
	}
}
