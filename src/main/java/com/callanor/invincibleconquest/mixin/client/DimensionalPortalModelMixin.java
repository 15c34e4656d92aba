/*
 * Forces every dimensional portal to render with the addon's own geo model, texture and animation.
 * Each of the three resource getters is intercepted at its head and cancelled with a fixed
 * location. The original bodies therefore never run, and the entity argument has no effect on the
 * result.
 */
package com.callanor.invincibleconquest.mixin.client;

import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.mcreator.invincible.entity.model.DimensionalPortalModel;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DimensionalPortalModel.class, remap = false)
public abstract class DimensionalPortalModelMixin {

	/**
	 * These paths are resolved in the addon's namespace, so the matching geo, texture and
	 * animation files must exist there under exactly these names.
	 */
	private static final ResourceLocation CUSTOM_MODEL = new ResourceLocation("invincible_conquest_addon", "geo/custom_portal.geo.json");
	private static final ResourceLocation CUSTOM_TEXTURE = new ResourceLocation("invincible_conquest_addon", "textures/entities/custom_portal.png");
	private static final ResourceLocation CUSTOM_ANIMATION = new ResourceLocation("invincible_conquest_addon", "animations/custom_portal.animation.json");

	/**
	 * cancellable = true is needed for setReturnValue to end the call early; without it,
	 * setReturnValue throws instead of returning the custom location.
	 */
	@Inject(method = "getModelResource(Lnet/mcreator/invincible/entity/DimensionalPortalEntity;)Lnet/minecraft/resources/ResourceLocation;", at = @At("HEAD"), cancellable = true)
	private void invincible_conquest_addon$useCustomPortalModel(DimensionalPortalEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
		cir.setReturnValue(CUSTOM_MODEL);
	}

	@Inject(method = "getTextureResource(Lnet/mcreator/invincible/entity/DimensionalPortalEntity;)Lnet/minecraft/resources/ResourceLocation;", at = @At("HEAD"), cancellable = true)
	private void invincible_conquest_addon$useCustomPortalTexture(DimensionalPortalEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
		cir.setReturnValue(CUSTOM_TEXTURE);
	}

	@Inject(method = "getAnimationResource(Lnet/mcreator/invincible/entity/DimensionalPortalEntity;)Lnet/minecraft/resources/ResourceLocation;", at = @At("HEAD"), cancellable = true)
	private void invincible_conquest_addon$useCustomPortalAnimation(DimensionalPortalEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
		cir.setReturnValue(CUSTOM_ANIMATION);
	}
}
