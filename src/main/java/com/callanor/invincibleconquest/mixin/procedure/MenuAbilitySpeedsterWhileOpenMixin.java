/*
 * Hooks the mod's speedster-menu open tick procedure so that, once its own body has run,
 * AbilityMenuHooks refreshes the speedster menu for the same entity.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.menu.AbilityMenuHooks;

import net.clozynoii.invincibleconquest.procedures.MenuAbilitySpeedsterWhileThisGUIIsOpenTickProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MenuAbilitySpeedsterWhileThisGUIIsOpenTickProcedure.class, remap = false)
public abstract class MenuAbilitySpeedsterWhileOpenMixin {
	/**
	 * The target is matched by name alone with remap off, and an early return in execute never
	 * reaches this TAIL call.
	 */
	@Inject(method = "execute", at = @At("TAIL"))
	private static void invincible_conquest_addon$updateSpeedsterMenu(Entity entity, CallbackInfo ci) {
		AbilityMenuHooks.updateSpeedsterMenu(entity);
	}
}
