/*
 * Lets two game rules switch off parts of the age-up procedure for each entity. At HEAD, a
 * disabled age system cancels the whole run. With aging on but XP gain off, the entity's PowerExp
 * is saved at HEAD, and at TAIL the saved value is written back over whatever the procedure
 * changed. The value passes from the HEAD hook to the TAIL hook of the same call only through the
 * thread-local, so both must run on one thread.
 */
package com.callanor.invincibleconquest.mixin.procedure;

import com.callanor.invincibleconquest.rule.ReforgedGameRules;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.mcreator.invincible.procedures.AgeUpProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AgeUpProcedure.class, remap = false)
public abstract class AgeUpProcedureMixin {
	// PowerExp saved at HEAD so it can be restored at TAIL when XP gain is disabled
	@Unique
	private static final ThreadLocal<Double> invincible_conquest_addon$powerExpBeforeAgeTick = new ThreadLocal<>();

	@Inject(method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
	private static void invincible_conquest_addon$beforeAgeTick(Event event, LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci) {
		// Clears a value left by an earlier call that never reached TAIL, so it cannot leak into
		// this one.
		invincible_conquest_addon$powerExpBeforeAgeTick.remove();
		if (entity == null) {
			return;
		}
		if (!ReforgedGameRules.ageSystemEnabled(entity)) {
			ci.cancel();
			return;
		}
		// If the entity lacks the player-variables capability, 0.0 is saved, but TAIL then finds
		// no capability and writes nothing.
		if (!ReforgedGameRules.xpGainEnabled(entity)) {
			double currentPowerExp = entity
					.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.map(playerVariables -> playerVariables.PowerExp)
					.orElse(0.0D);
			invincible_conquest_addon$powerExpBeforeAgeTick.set(currentPowerExp);
		}
	}

	@Inject(method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
	private static void invincible_conquest_addon$afterAgeTick(Event event, LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci) {
		Double powerExpBeforeAgeTick = invincible_conquest_addon$powerExpBeforeAgeTick.get();
		invincible_conquest_addon$powerExpBeforeAgeTick.remove();
		if (entity == null || powerExpBeforeAgeTick == null) {
			return;
		}
		entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			// Syncs only on a real change: with 40.0 saved and 45.0 now, PowerExp resets to 40.0
			// and syncs once.
			if (playerVariables.PowerExp != powerExpBeforeAgeTick) {
				playerVariables.PowerExp = powerExpBeforeAgeTick;
				playerVariables.syncPlayerVariables(entity);
			}
		});
	}
}
