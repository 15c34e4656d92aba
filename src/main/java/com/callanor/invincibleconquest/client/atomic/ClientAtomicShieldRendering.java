package com.callanor.invincibleconquest.client.atomic;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only, on the mod bus. The layer must be registered here before AtomicShieldRenderLayer
 * bakes LAYER_LOCATION from the model set.
 */
@Mod.EventBusSubscriber(modid = "invincible_conquest_addon", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientAtomicShieldRendering {
	private ClientAtomicShieldRendering() {
	}

	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(AtomicShieldModel.LAYER_LOCATION, AtomicShieldModel::createBodyLayer);
	}
}
