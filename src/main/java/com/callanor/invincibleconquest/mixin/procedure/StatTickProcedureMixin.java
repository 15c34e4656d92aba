/*
 * Adjusts the stat-tick procedure's move limits and clears ability cooldowns. A constant patch
 * swaps the Portal branch's 2.0 for PortalSkillHandler.PORTAL_MAX_MOVES. A TAIL hook then forces
 * MaximumMoves for atomic and Spider races after the procedure has run, so those values override
 * what it set. Every change feeds one flag, so the player variables sync at most once per call.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.ability.AbilityCooldowns;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.atomic.AtomicShieldHandler;
import com.callanor.invincibleconquest.portal.PortalSkillHandler;
import com.callanor.invincibleconquest.spider.SpiderSkillHandler;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.mcreator.invincible.procedures.StatTickProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Slice;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StatTickProcedure.class, remap = false)
public abstract class StatTickProcedureMixin {
	// Replaces the 2.0 max-moves value in the "Portal" branch (between the "Portal" and "Beast" strings)
	@ModifyConstant(method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
			constant = @Constant(doubleValue = 2.0D),
			slice = @Slice(from = @At(value = "CONSTANT", args = "stringValue=Portal"), to = @At(value = "CONSTANT", args = "stringValue=Beast")))
	private static double invincible_conquest_addon$setPortalMaxMoves(double original) {
		return PortalSkillHandler.PORTAL_MAX_MOVES;
	}

	@Inject(method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
	private static void invincible_conquest_addon$setAtomicMaxMoves(Event event, LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci) {
		if (entity == null) {
			return;
		}
		InvincibleModVariables.PlayerVariables variables = entity
				.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(null);
		// An entity lacking the player-variables capability is skipped entirely, cooldowns
		// included.
		if (variables == null) {
			return;
		}
		// Runs before the race checks, and its result seeds the flag, so clearing cooldowns alone
		// still triggers a sync.
		boolean changed = AbilityCooldowns.clearAllIfCooldownFree(entity, variables);
		if (AbilityRegistry.isAtomicRace(variables.Race) && variables.MaximumMoves != AtomicShieldHandler.ATOMIC_MAX_MOVES) {
			variables.MaximumMoves = AtomicShieldHandler.ATOMIC_MAX_MOVES;
			changed = true;
		}
		// Checked after the atomic rule, so if both matched, the Spider value is kept; a null Race
		// fails this comparison.
		if ("Spider".equalsIgnoreCase(variables.Race) && variables.MaximumMoves != SpiderSkillHandler.SPIDER_MAX_MOVES) {
			variables.MaximumMoves = SpiderSkillHandler.SPIDER_MAX_MOVES;
			changed = true;
		}
		if (changed) {
			variables.syncPlayerVariables(entity);
		}
	}
}
