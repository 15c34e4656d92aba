/*
 * Gates the fifth ability key at the start of the original procedure. A key the unlock guard
 * rejects is cancelled; otherwise the portal skill, atomic and Spider handlers are tried in that
 * order with key number 5. The first handler that returns true cancels the original and stops the
 * chain, and when none claims the press, the original procedure runs.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.ability.AbilityUseGuard;
import com.callanor.invincibleconquest.atomic.AtomicShieldHandler;
import com.callanor.invincibleconquest.portal.PortalSkillHandler;
import com.callanor.invincibleconquest.spider.SpiderSkillHandler;

import net.mcreator.invincible.procedures.UseAbilityKey5Procedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UseAbilityKey5Procedure.class, remap = false)
public abstract class UseAbilityKey5ProcedureMixin {
	@Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$checkUnlockedAbility(LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci) {
		if (!AbilityUseGuard.canUseAbilityKey(entity, 5)) {
			ci.cancel();
			return;
		}

		// Same order as key 3, so a portal skill that claims this press keeps the atomic and
		// Spider handlers from seeing it.
		if (PortalSkillHandler.handlePortalSkillKey(entity, 5)) {
			ci.cancel();
			return;
		}

		if (AtomicShieldHandler.handleAtomicSkillKey(entity, 5)) {
			ci.cancel();
			return;
		}

		if (SpiderSkillHandler.handleSpiderSkillKey(world, x, y, z, entity, 5)) {
			ci.cancel();
		}
	}
}
