/*
 * Wraps the start of the mod's slot 4 ability-key procedure with the addon's checks.
 * AbilityUseGuard decides whether slot 4 may be used at all, then the basic safety handler and the
 * atomic, spider, speedster and robot handlers each get a chance at the key. A true result from
 * any of them cancels the mod's execute and ends the chain, and otherwise the mod's own slot 4
 * logic runs.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.ability.AbilityUseGuard;
import com.callanor.invincibleconquest.ability.BasicSkillSafetyHandler;
import com.callanor.invincibleconquest.atomic.AtomicShieldHandler;
import com.callanor.invincibleconquest.robot.RobotSkillHandler;
import com.callanor.invincibleconquest.speedster.SpeedsterSkillHandler;
import com.callanor.invincibleconquest.spider.SpiderSkillHandler;

import net.clozynoii.invincibleconquest.procedures.UseAbilitySlot4aProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UseAbilitySlot4aProcedure.class, remap = false)
public abstract class UseAbilitySlot4aProcedureMixin {
	@Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$checkUnlockedAbility(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (!AbilityUseGuard.canUseAbilityKey(entity, 4)) {
			ci.cancel();
			return;
		}
		if (BasicSkillSafetyHandler.handle(world, x, y, z, entity, 4, false)) {
			ci.cancel();
			return;
		}
		// The atomic handler takes only the entity and slot, not the world or position.
		if (AtomicShieldHandler.handleAtomicSkillKey(entity, 4)) {
			ci.cancel();
			return;
		}
		// Spider, speedster and robot handlers receive the world and the x, y, z the procedure was
		// called with.
		if (SpiderSkillHandler.handleSpiderSkillKey(world, x, y, z, entity, 4)) {
			ci.cancel();
			return;
		}
		if (SpeedsterSkillHandler.handleSpeedsterSkillKey(world, x, y, z, entity, 4)) {
			ci.cancel();
			return;
		}
		if (RobotSkillHandler.handleRobotSkillKey(world, x, y, z, entity, 4)) {
			ci.cancel();
		}
	}
}
