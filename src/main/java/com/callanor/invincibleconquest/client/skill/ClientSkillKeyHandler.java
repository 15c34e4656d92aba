package com.callanor.invincibleconquest.client.skill;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the Forge bus and only on the client. Each press of the loadout mapping opens
 * SkillLoadoutScreen while no other screen is open.
 */
@Mod.EventBusSubscriber(modid = "invincible_conquest_addon", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientSkillKeyHandler {
	private ClientSkillKeyHandler() {
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		while (ClientSkillKeyMappings.OPEN_SKILL_LOADOUT.m_90859_()) {
			if (Minecraft.m_91087_().f_91080_ == null)
				Minecraft.m_91087_().m_91152_(new SkillLoadoutScreen());
		}
	}
}
