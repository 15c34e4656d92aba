/*
 * Builds the box geometry and idle animation of a stepped shield and draws it as one part tree.
 * The static builder nests aura, panel, rim, nucleus, filigree and shards groups under a shield
 * part on a 128 by 128 texture. The constructor keeps handles to the shield and to three of its
 * children by name, so these names must match the builder. The animation method sets scale and
 * roll from ageInTicks each frame. The render call draws the whole tree from root, so the groups
 * without handles still follow the shield's transforms.
 */
package com.callanor.invincibleconquest.client.atomic;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class AtomicShieldModel<T extends Entity> extends EntityModel<T> {
	/**
	 * Both the registration hook and the render layer use this key, so the baked mesh is found
	 * under it.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			new ResourceLocation("invincible_conquest_addon", "atomic_shield"), "main");

	private final ModelPart root;
	private final ModelPart shield;
	private final ModelPart aura;
	private final ModelPart nucleus;
	private final ModelPart shards;

	/**
	 * Lookups follow the nesting: aura, nucleus and shards are children of shield, so any
	 * transform set on shield moves them too.
	 */
	public AtomicShieldModel(ModelPart root) {
		this.root = root;
		this.shield = root.m_171324_("shield");
		this.aura = shield.m_171324_("aura");
		this.nucleus = shield.m_171324_("nucleus");
		this.shards = shield.m_171324_("shards");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		// The y 24 offset puts the shield's base at the model's ground line. Every cube then
		// reaches into negative y, which is upward in model space, up to about -52 for the top
		// spark.
		PartDefinition shield = root.m_171599_("shield", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		final CubeDeformation crisp = new CubeDeformation(0.0F);
		// soft grows each cube by 0.18 on every side without changing its texture area, which
		// gives the aura and inner glow slightly swollen edges.
		final CubeDeformation soft = new CubeDeformation(0.18F);

		PartDefinition aura = shield.m_171599_("aura", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		// Aura slabs are widest in the middle: 34, 50 and then 32 units across, from top to
		// bottom.
		aura.m_171599_("aura_top", CubeListBuilder.m_171558_()
				.m_171514_(0, 0).m_171488_(-17.0F, -45.0F, 0.85F, 34.0F, 8.0F, 1.0F, soft), PartPose.f_171404_);
		aura.m_171599_("aura_mid", CubeListBuilder.m_171558_()
				.m_171514_(0, 10).m_171488_(-25.0F, -37.0F, 0.80F, 50.0F, 25.0F, 1.0F, soft), PartPose.f_171404_);
		aura.m_171599_("aura_bottom", CubeListBuilder.m_171558_()
				.m_171514_(0, 37).m_171488_(-16.0F, -12.0F, 0.85F, 32.0F, 10.0F, 1.0F, soft), PartPose.f_171404_);

		// A stepped shield silhouette, not a simple rounded card.
		PartDefinition panel = shield.m_171599_("panel", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		// Facet widths step through 22, 34, 42, 32 and 16 from cap to tip. Their y ranges join end
		// to end from -44 to 0, which gives the pointed outline.
		panel.m_171599_("facet_cap", CubeListBuilder.m_171558_()
				.m_171514_(0, 50).m_171488_(-11.0F, -44.0F, -0.85F, 22.0F, 6.0F, 2.0F, crisp), PartPose.f_171404_);
		panel.m_171599_("facet_upper", CubeListBuilder.m_171558_()
				.m_171514_(0, 59).m_171488_(-17.0F, -38.0F, -0.85F, 34.0F, 8.0F, 2.0F, crisp), PartPose.f_171404_);
		panel.m_171599_("facet_center", CubeListBuilder.m_171558_()
				.m_171514_(0, 70).m_171488_(-21.0F, -30.0F, -0.85F, 42.0F, 17.0F, 2.0F, crisp), PartPose.f_171404_);
		panel.m_171599_("facet_lower", CubeListBuilder.m_171558_()
				.m_171514_(0, 91).m_171488_(-16.0F, -13.0F, -0.85F, 32.0F, 8.0F, 2.0F, crisp), PartPose.f_171404_);
		panel.m_171599_("facet_tip", CubeListBuilder.m_171558_()
				.m_171514_(68, 91).m_171488_(-8.0F, -5.0F, -0.85F, 16.0F, 5.0F, 2.0F, crisp), PartPose.f_171404_);

		PartDefinition rim = shield.m_171599_("rim", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		// Crisp outer frame.
		rim.m_171599_("top_crown", CubeListBuilder.m_171558_()
				.m_171514_(0, 104).m_171488_(-14.0F, -48.0F, -2.05F, 28.0F, 5.0F, 4.0F, crisp), PartPose.f_171404_);
		rim.m_171599_("bottom_crown", CubeListBuilder.m_171558_()
				.m_171514_(66, 104).m_171488_(-11.0F, -4.0F, -2.05F, 22.0F, 5.0F, 4.0F, crisp), PartPose.f_171404_);
		// Rim pieces come in mirrored pairs, with opposite x offsets and opposite z rolls, so a
		// change to one side needs the same change on its partner. Each bar is centered on its
		// pivot, and the roll is in radians, so 0.45 is about 26 degrees.
		rim.m_171599_("left_upper_bevel", CubeListBuilder.m_171558_()
				.m_171514_(104, 0).m_171488_(-2.5F, -8.0F, -2.10F, 5.0F, 16.0F, 4.0F, crisp),
				PartPose.m_171423_(-19.5F, -37.5F, 0.0F, 0.0F, 0.0F, -0.45F));
		rim.m_171599_("right_upper_bevel", CubeListBuilder.m_171558_()
				.m_171514_(104, 22).m_171488_(-2.5F, -8.0F, -2.10F, 5.0F, 16.0F, 4.0F, crisp),
				PartPose.m_171423_(19.5F, -37.5F, 0.0F, 0.0F, 0.0F, 0.45F));
		rim.m_171599_("left_spine", CubeListBuilder.m_171558_()
				.m_171514_(104, 44).m_171488_(-2.5F, -12.0F, -2.20F, 5.0F, 24.0F, 4.0F, crisp),
				PartPose.m_171423_(-24.0F, -24.0F, 0.0F, 0.0F, 0.0F, -0.08F));
		rim.m_171599_("right_spine", CubeListBuilder.m_171558_()
				.m_171514_(104, 74).m_171488_(-2.5F, -12.0F, -2.20F, 5.0F, 24.0F, 4.0F, crisp),
				PartPose.m_171423_(24.0F, -24.0F, 0.0F, 0.0F, 0.0F, 0.08F));
		rim.m_171599_("left_lower_bevel", CubeListBuilder.m_171558_()
				.m_171514_(90, 104).m_171488_(-2.5F, -8.0F, -2.10F, 5.0F, 16.0F, 4.0F, crisp),
				PartPose.m_171423_(-17.0F, -8.0F, 0.0F, 0.0F, 0.0F, 0.52F));
		rim.m_171599_("right_lower_bevel", CubeListBuilder.m_171558_()
				.m_171514_(108, 104).m_171488_(-2.5F, -8.0F, -2.10F, 5.0F, 16.0F, 4.0F, crisp),
				PartPose.m_171423_(17.0F, -8.0F, 0.0F, 0.0F, 0.0F, -0.52F));

		// This offset is the point the nucleus spins around when animated, so moving it moves the
		// spin center.
		PartDefinition nucleus = shield.m_171599_("nucleus", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -22.0F, -0.40F));
		// A 10 by 10 square rolled 0.7854 radians, a quarter of pi, so it stands on a corner.
		nucleus.m_171599_("diamond", CubeListBuilder.m_171558_()
				.m_171514_(42, 0).m_171488_(-5.0F, -5.0F, -2.45F, 10.0F, 10.0F, 5.0F, crisp),
				PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.7854F));
		nucleus.m_171599_("inner_glow", CubeListBuilder.m_171558_()
				.m_171514_(74, 0).m_171488_(-3.0F, -3.0F, -2.75F, 6.0F, 6.0F, 6.0F, soft), PartPose.f_171404_);
		nucleus.m_171599_("ring_vertical", CubeListBuilder.m_171558_()
				.m_171514_(74, 14).m_171488_(-1.0F, -9.0F, -2.65F, 2.0F, 18.0F, 5.0F, crisp), PartPose.f_171404_);
		nucleus.m_171599_("ring_horizontal", CubeListBuilder.m_171558_()
				.m_171514_(90, 14).m_171488_(-9.0F, -1.0F, -2.65F, 18.0F, 2.0F, 5.0F, crisp), PartPose.f_171404_);

		// Like panel and rim, filigree has no field, so it only inherits the shield's pulse and
		// sway.
		PartDefinition filigree = shield.m_171599_("filigree", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		// Straight inner channels and branching circuit traces.
		filigree.m_171599_("upper_channel", CubeListBuilder.m_171558_()
				.m_171514_(74, 40).m_171488_(-1.0F, -14.0F, -2.50F, 2.0F, 15.0F, 2.0F, crisp),
				PartPose.m_171419_(0.0F, -31.0F, 0.0F));
		filigree.m_171599_("lower_channel", CubeListBuilder.m_171558_()
				.m_171514_(84, 40).m_171488_(-1.0F, -1.0F, -2.50F, 2.0F, 14.0F, 2.0F, crisp),
				PartPose.m_171419_(0.0F, -20.0F, 0.0F));
		filigree.m_171599_("left_lightning", CubeListBuilder.m_171558_()
				.m_171514_(94, 40).m_171488_(-1.0F, -9.0F, -2.55F, 2.0F, 18.0F, 2.0F, crisp),
				PartPose.m_171423_(-10.5F, -27.0F, 0.0F, 0.0F, 0.0F, 0.62F));
		filigree.m_171599_("right_lightning", CubeListBuilder.m_171558_()
				.m_171514_(104, 40).m_171488_(-1.0F, -9.0F, -2.55F, 2.0F, 18.0F, 2.0F, crisp),
				PartPose.m_171423_(10.5F, -27.0F, 0.0F, 0.0F, 0.0F, -0.62F));
		filigree.m_171599_("left_lower_trace", CubeListBuilder.m_171558_()
				.m_171514_(114, 40).m_171488_(-1.0F, -7.0F, -2.55F, 2.0F, 14.0F, 2.0F, crisp),
				PartPose.m_171423_(-8.5F, -13.5F, 0.0F, 0.0F, 0.0F, -0.60F));
		filigree.m_171599_("right_lower_trace", CubeListBuilder.m_171558_()
				.m_171514_(114, 58).m_171488_(-1.0F, -7.0F, -2.55F, 2.0F, 14.0F, 2.0F, crisp),
				PartPose.m_171423_(8.5F, -13.5F, 0.0F, 0.0F, 0.0F, 0.60F));

		// The shards sit at x ±28 to ±31, outside the aura's 25-unit half-width.
		PartDefinition shards = shield.m_171599_("shards", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		shards.m_171599_("left_upper_shard", CubeListBuilder.m_171558_()
				.m_171514_(52, 18).m_171488_(-1.5F, -6.0F, -1.40F, 3.0F, 12.0F, 3.0F, crisp),
				PartPose.m_171423_(-31.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.35F));
		shards.m_171599_("right_upper_shard", CubeListBuilder.m_171558_()
				.m_171514_(66, 18).m_171488_(-1.5F, -6.0F, -1.40F, 3.0F, 12.0F, 3.0F, crisp),
				PartPose.m_171423_(31.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.35F));
		shards.m_171599_("left_lower_shard", CubeListBuilder.m_171558_()
				.m_171514_(52, 35).m_171488_(-1.5F, -5.0F, -1.40F, 3.0F, 10.0F, 3.0F, crisp),
				PartPose.m_171423_(-28.0F, -14.0F, 0.0F, 0.0F, 0.0F, -0.42F));
		shards.m_171599_("right_lower_shard", CubeListBuilder.m_171558_()
				.m_171514_(66, 35).m_171488_(-1.5F, -5.0F, -1.40F, 3.0F, 10.0F, 3.0F, crisp),
				PartPose.m_171423_(28.0F, -14.0F, 0.0F, 0.0F, 0.0F, 0.42F));
		shards.m_171599_("top_spark", CubeListBuilder.m_171558_()
				.m_171514_(80, 58).m_171488_(-1.0F, -4.0F, -1.0F, 2.0F, 8.0F, 2.0F, crisp),
				PartPose.m_171423_(0.0F, -52.0F, 0.0F, 0.0F, 0.0F, 0.7854F));

		// Every texture offset above must fit inside this 128 by 128 sheet.
		return LayerDefinition.m_171565_(mesh, 128, 128);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Width breathes by ±3.5% with a period of about 28.6 ticks (2π / 0.22). Height swings 60%
		// as much, ±2.1%, and depth stays fixed.
		float pulse = 1.0F + (float) Math.sin(ageInTicks * 0.22F) * 0.035F;
		shield.f_233553_ = pulse;
		shield.f_233554_ = 1.0F + (pulse - 1.0F) * 0.60F;
		shield.f_233555_ = 1.0F;

		// A restrained oscillation keeps the frame clean and dynamic without visual noise.
		shield.f_104203_ = 0.0F;
		// All three angles are written every frame, so no angle carries over between calls. Only
		// the roll moves, by ±0.018 radians over about 78.5 ticks.
		shield.f_104204_ = 0.0F;
		shield.f_104205_ = (float) Math.sin(ageInTicks * 0.08F) * 0.018F;

		float auraPulse = 1.0F + (float) Math.sin(ageInTicks * 0.16F) * 0.045F;
		aura.f_233553_ = auraPulse;
		aura.f_233554_ = 1.0F + (auraPulse - 1.0F) * 0.70F;
		aura.f_233555_ = 1.0F;
		// Because aura is a child of shield, its net roll is the shield's roll times (1 − 1.8). A
		// shield roll of 0.018 leaves the aura at −0.0144, a slight counter-sway, and the aura's
		// scale compounds with the shield's.
		aura.f_104205_ = -shield.f_104205_ * 1.8F;

		// A steady visible circulation instead of random jitter.
		nucleus.f_104205_ = ageInTicks * 0.035F;

		// The nucleus above turns without stopping, one turn per about 179.5 ticks (2π / 0.035).
		// The shards sway ±0.035 radians over about 48.3 ticks.
		shards.f_104205_ = (float) Math.sin(ageInTicks * 0.13F) * 0.035F;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		// Drawing from root renders every group with the caller's tint and alpha.
		root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
