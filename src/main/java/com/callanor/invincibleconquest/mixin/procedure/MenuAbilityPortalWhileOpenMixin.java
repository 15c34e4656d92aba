/*
 * Appends the addon's portal menu update to the end of the mod's portal-menu open tick procedure,
 * reusing the entity that procedure received.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.procedures.MenuAbilityPortalWhileThisGUIIsOpenTickProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuAbilityPortalWhileThisGUIIsOpenTickProcedure.class, remap = false)
public abstract class MenuAbilityPortalWhileOpenMixin {
	/**
	 * The static handler mirrors the static execute, and TAIL hooks only its final return, so
	 * earlier exits bypass the update.
	 */
	@Inject(method = "execute", at = @At("TAIL"))
	private static void invincible_conquest_addon$updatePortalMenu(Entity entity, CallbackInfo ci) {
		AbilityMenuHooks.updatePortalMenu(entity);
	}
}
