/*
 * After the mod's robot ability selection procedure runs, applies the addon's default robot menu
 * skills to the same entity through RobotSkillHandler.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.robot.RobotSkillHandler;

import net.clozynoii.invincibleconquest.procedures.SelectAbilityRobotProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SelectAbilityRobotProcedure.class, remap = false)
public abstract class SelectAbilityRobotProcedureMixin {
	/**
	 * The full descriptor pins the single-entity execute overload, and TAIL means the mod's
	 * selection is applied before the addon's defaults.
	 */
	@Inject(method = "execute(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
	private static void invincible_conquest_addon$applyRobotMenuSkills(Entity entity, CallbackInfo ci) {
		RobotSkillHandler.applyDefaultMenuSkills(entity);
	}
}
