/*
 * Adds a trailing step to the mod's speedster ability selection procedure that hands the selecting
 * entity to SpeedsterSkillHandler for its default menu skills.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.speedster.SpeedsterSkillHandler;

import net.clozynoii.invincibleconquest.procedures.SelectAbilitySpeedsterProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SelectAbilitySpeedsterProcedure.class, remap = false)
public abstract class SelectAbilitySpeedsterProcedureMixin {
	/**
	 * Injected at TAIL of the one-entity execute, so the defaults are set after the mod's own
	 * selection work, and not at all on an early return.
	 */
	@Inject(method = "execute(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
	private static void invincible_conquest_addon$applySpeedsterMenuSkills(Entity entity, CallbackInfo ci) {
		SpeedsterSkillHandler.applyDefaultMenuSkills(entity);
	}
}
