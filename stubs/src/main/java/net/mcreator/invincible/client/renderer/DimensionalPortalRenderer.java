// Stand-in for the base mod invincible: draws the dimensional portal with its geo model; prints the model, animation and texture it asks the model for.
package net.mcreator.invincible.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.mcreator.invincible.entity.model.DimensionalPortalModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class DimensionalPortalRenderer extends EntityRenderer<DimensionalPortalEntity> {
	private final DimensionalPortalModel model = new DimensionalPortalModel();

	public DimensionalPortalRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(DimensionalPortalEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
		System.out.println("[render] geo model " + model.getModelResource(entity) + ", animation " + model.getAnimationResource(entity) + ", texture " + m_5478_(entity));
	}

	@Override
	public ResourceLocation m_5478_(DimensionalPortalEntity entity) {
		return model.getTextureResource(entity);
	}
}
