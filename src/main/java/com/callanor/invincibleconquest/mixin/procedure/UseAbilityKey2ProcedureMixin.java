/*
 * Gates the second ability key at the start of the original procedure. A key the guard rejects is
 * cancelled; otherwise the atomic handler and then the Spider handler get the press. Whichever
 * returns true first cancels the original procedure and stops the chain, and if neither does, the
 * original runs as usual.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.ability.AbilityUseGuard;
import com.callanor.invincibleconquest.atomic.AtomicShieldHandler;
import com.callanor.invincibleconquest.spider.SpiderSkillHandler;

import net.mcreator.invincible.procedures.UseAbilityKey2Procedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UseAbilityKey2Procedure.class, remap = false)
public abstract class UseAbilityKey2ProcedureMixin {
	@Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$checkUnlockedAbility(LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci) {
		if (!AbilityUseGuard.canUseAbilityKey(entity, 2)) {
			ci.cancel();
			return;
		}

		// Key 2 has no portal handler, so the atomic handler is asked first here.
		if (AtomicShieldHandler.handleAtomicSkillKey(entity, 2)) {
			ci.cancel();
			return;
		}

		if (SpiderSkillHandler.handleSpiderSkillKey(world, x, y, z, entity, 2)) {
			ci.cancel();
		}
	}
}
