/*
 * Puts CleanFlightHandler in front of the base mod's flight key message, which is targeted by name
 * and marked Pseudo so an absent target class is tolerated.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.flight.CleanFlightHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mcreator.invincible.network.FlightMessage", remap = false)
public abstract class FlightMessageMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$toggleCleanFlight(Player player, int type, int pressedms,
			CallbackInfo info) {
		// A true result means the handler consumed the press, so the original pressAction is
		// cancelled; false lets it run as usual.
		if (CleanFlightHandler.handleFlightToggle(player, type)) {
			info.cancel();
		}
	}
}
