// Stand-in for Minecraft 1.20.1 (Forge runtime names): a humanoid body model (drawn in its standing pose).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
	private final ModelPart root;

	public HumanoidModel(ModelPart root) {
		this.root = root;
	}

	/** A player-sized body on a 64x64 sheet: head and hat, body, arms and legs (pixels, y down from the neck). */
	public static MeshDefinition createMesh() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		CubeDeformation none = new CubeDeformation(0.0F);
		root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4, -8, -4, 8, 8, 8, none), PartPose.f_171404_);
		root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.5F)),
				PartPose.f_171404_);
		root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4, 0, -2, 8, 12, 4, none), PartPose.f_171404_);
		root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3, -2, -2, 4, 12, 4, none),
				PartPose.m_171419_(-5, 2, 0));
		root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1, -2, -2, 4, 12, 4, none),
				PartPose.m_171419_(5, 2, 0));
		root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2, 0, -2, 4, 12, 4, none),
				PartPose.m_171419_(-1.9F, 12, 0));
		root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48).m_171488_(-2, 0, -2, 4, 12, 4, none),
				PartPose.m_171419_(1.9F, 12, 0));
		return mesh;
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// limbs stay in the standing pose
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue,
			float alpha) {
		root.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
	}
}
