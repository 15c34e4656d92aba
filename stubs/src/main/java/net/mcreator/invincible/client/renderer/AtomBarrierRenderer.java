// Stand-in for the base mod invincible: draws the Atom Barrier with a humanoid model.
package net.mcreator.invincible.client.renderer;

import net.mcreator.invincible.entity.AtomBarrierEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AtomBarrierRenderer extends MobRenderer<AtomBarrierEntity, HumanoidModel<AtomBarrierEntity>> {
	public AtomBarrierRenderer(EntityRendererProvider.Context context) {
		super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
	}

	@Override
	public ResourceLocation m_5478_(AtomBarrierEntity entity) {
		return new ResourceLocation("invincible", "textures/entities/atom_barrier.png");
	}
}
