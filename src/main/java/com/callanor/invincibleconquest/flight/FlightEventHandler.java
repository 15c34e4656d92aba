/*
 * Passes each player's post-tick event to CleanFlightHandler.serverFlightTick, along with the
 * level that player is in.
 */
package com.callanor.invincibleconquest.flight;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class FlightEventHandler {
	private FlightEventHandler() {
	}

	/**
	 * LOWEST priority makes this run after higher-priority listeners of the same event.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		CleanFlightHandler.serverFlightTick(event.getEntity().level(), event.getEntity());
	}
}
