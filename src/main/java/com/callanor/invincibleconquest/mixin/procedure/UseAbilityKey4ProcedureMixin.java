/*
 * Gates the fourth ability key at the start of the original procedure. After the unlock guard,
 * four handlers are tried in a fixed order (Viltrumite, portal skill, atomic, then Spider), each
 * with key number 4. The first to return true cancels the original procedure and ends the chain;
 * if none does, the original runs.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.ability.AbilityUseGuard;
import com.callanor.invincibleconquest.atomic.AtomicShieldHandler;
import com.callanor.invincibleconquest.portal.PortalSkillHandler;
import com.callanor.invincibleconquest.spider.SpiderSkillHandler;
import com.callanor.invincibleconquest.viltrumite.ViltrumiteSkillHandler;

import net.mcreator.invincible.procedures.UseAbilityKey4Procedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UseAbilityKey4Procedure.class, remap = false)
public abstract class UseAbilityKey4ProcedureMixin {
	@Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$checkUnlockedAbility(LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci) {
		if (!AbilityUseGuard.canUseAbilityKey(entity, 4)) {
			ci.cancel();
			return;
		}

		// Of the five key hooks, only this one consults the Viltrumite handler, and it goes before
		// all others, so it wins any press it claims.
		if (ViltrumiteSkillHandler.handleViltrumiteSkillKey(world, x, y, z, entity, 4)) {
			ci.cancel();
			return;
		}

		if (PortalSkillHandler.handlePortalSkillKey(entity, 4)) {
			ci.cancel();
			return;
		}

		if (AtomicShieldHandler.handleAtomicSkillKey(entity, 4)) {
			ci.cancel();
			return;
		}

		if (SpiderSkillHandler.handleSpiderSkillKey(world, x, y, z, entity, 4)) {
			ci.cancel();
		}
	}
}
