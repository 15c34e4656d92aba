// Stand-in for the base mod invincible: registers its entity renderers on the client.
package net.mcreator.invincible.init;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.client.renderer.AtomBarrierRenderer;
import net.mcreator.invincible.client.renderer.DimensionalPortalRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = InvincibleMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class InvincibleModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(InvincibleModEntities.ATOM_BARRIER.get(), AtomBarrierRenderer::new);
		event.registerEntityRenderer(InvincibleModEntities.DIMENSIONAL_PORTAL.get(), DimensionalPortalRenderer::new);
	}
}
