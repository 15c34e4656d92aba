/*
 * Adds a two-pass shield overlay to the barrier entity's humanoid renderer. It animates the shield
 * model from the entity's tick count, then draws an enlarged, faint, green-reduced copy, and after
 * it the normal-size, nearly opaque one. Both passes use one texture and one buffer.
 */
package com.callanor.invincibleconquest.client.atomic;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.invincible.entity.AtomBarrierEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the atomic shield model over an Atom Barrier entity.
 */
public final class AtomicShieldRenderLayer extends RenderLayer<AtomBarrierEntity, HumanoidModel<AtomBarrierEntity>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("invincible_conquest_addon",
			"textures/entities/atomic_shield.png");

	private final AtomicShieldModel<AtomBarrierEntity> model;

	public AtomicShieldRenderLayer(RenderLayerParent<AtomBarrierEntity, HumanoidModel<AtomBarrierEntity>> parent,
			EntityModelSet modelSet) {
		super(parent);
		// Bakes the mesh registered under LAYER_LOCATION, so that definition must be registered
		// before this layer is built.
		this.model = new AtomicShieldModel<>(modelSet.m_171103_(AtomicShieldModel.LAYER_LOCATION));
	}

	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, AtomBarrierEntity entity,
			float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		// Age is the entity's tick count plus partial tick rather than the ageInTicks argument,
		// the same clock the pulse below uses.
		model.m_6973_(entity, limbSwing, limbSwingAmount, entity.f_19797_ + partialTick, netHeadYaw, headPitch);
		VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(TEXTURE));

		poseStack.m_85836_();
		// x and y scale run from 1.017 to 1.053, with depth fixed at 1.04, so the first pass is
		// always larger than the second.
		float pulse = 1.035F + (float) Math.sin((entity.f_19797_ + partialTick) * 0.18F) * 0.018F;
		poseStack.m_85841_(pulse, pulse, 1.04F);

		// Soft exterior aura first, then the crisp readable frame above it.
		model.m_7695_(poseStack, vertexConsumer, 0x00f000f0, OverlayTexture.f_118083_, 1.0F, 0.65F, 1.0F, 0.28F);
		// Popping drops the enlargement, so the second pass draws at the model's own size.
		poseStack.m_85849_();
		// Packed light 0x00f000f0 is full block and sky light, so both passes ignore world
		// lighting; this pass is untinted at 0.92 alpha.
		model.m_7695_(poseStack, vertexConsumer, 0x00f000f0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.92F);
	}
}
