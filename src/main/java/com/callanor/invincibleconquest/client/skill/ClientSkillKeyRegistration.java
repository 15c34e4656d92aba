/*
 * Registers the skill loadout key binding during Forge's client-only key mapping event on the mod
 * event bus, which is the point at which bindings must be added.
 */
package com.callanor.invincibleconquest.client.skill;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "invincible_conquest_addon", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSkillKeyRegistration {
	private ClientSkillKeyRegistration() {
	}

	@SubscribeEvent
	public static void registerKeys(RegisterKeyMappingsEvent event) {
		// Passes the same static instance that other client code reads, so presses of that object
		// are the ones the game tracks.
		event.register(ClientSkillKeyMappings.OPEN_SKILL_LOADOUT);
	}
}
