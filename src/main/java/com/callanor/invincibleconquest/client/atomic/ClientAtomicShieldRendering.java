/*
 * Client-only mod-bus hooks: one registers the shield mesh under its layer location, and the other
 * attaches the shield render layer to the barrier entity's renderer.
 */
package com.callanor.invincibleconquest.client.atomic;

import net.mcreator.invincible.entity.AtomBarrierEntity;
import net.mcreator.invincible.init.InvincibleModEntities;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "invincible_conquest_addon", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientAtomicShieldRendering {
	private ClientAtomicShieldRendering() {
	}

	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Passes the builder method, not a built mesh; the render layer's constructor fetches the
		// baked result through the same location.
		event.registerLayerDefinition(AtomicShieldModel.LAYER_LOCATION, AtomicShieldModel::createBodyLayer);
	}

	/**
	 * Puts the shield layer on the Atom Barrier's renderer, baked from the event's model set.
	 */
	@SubscribeEvent
	public static void addLayers(EntityRenderersEvent.AddLayers event) {
		LivingEntityRenderer<AtomBarrierEntity, HumanoidModel<AtomBarrierEntity>> renderer = event.getRenderer(InvincibleModEntities.ATOM_BARRIER.get());
		// If the event has no renderer for the barrier type, no layer is added and the barrier
		// renders without the shield.
		if (renderer != null)
			renderer.m_115326_(new AtomicShieldRenderLayer(renderer, event.getEntityModels()));
	}
}
