// Stand-in for the base mod invincible: names the model, texture and animation of a dimensional portal.
package net.mcreator.invincible.entity.model;

import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.minecraft.resources.ResourceLocation;

public class DimensionalPortalModel {
	public ResourceLocation getModelResource(DimensionalPortalEntity entity) {
		return new ResourceLocation("invincible", "geo/dimensional_portal.geo.json");
	}

	public ResourceLocation getTextureResource(DimensionalPortalEntity entity) {
		return new ResourceLocation("invincible", "textures/entities/dimensional_portal.png");
	}

	public ResourceLocation getAnimationResource(DimensionalPortalEntity entity) {
		return new ResourceLocation("invincible", "animations/dimensional_portal.animation.json");
	}
}
