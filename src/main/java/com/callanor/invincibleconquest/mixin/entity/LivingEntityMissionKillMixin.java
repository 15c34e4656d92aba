/*
 * Reports each living entity's death to the mission logic when a player caused it, passing the
 * dying entity and that player to MissionServerActions.
 */
package com.callanor.invincibleconquest.mixin.entity;

import com.callanor.invincibleconquest.mission.MissionServerActions;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMissionKillMixin {
	@Inject(method = "die", at = @At("TAIL"))
	private void invincible_conquest_addon$completeMissionTarget(DamageSource source, CallbackInfo ci) {
		Entity attacker = source.m_7639_();
		// Deaths whose damage source yields anything other than a Player return early and never
		// touch mission state.
		if (!(attacker instanceof Player player)) {
			return;
		}
		// The cast through Object lets the mixin refer to itself as the LivingEntity it is merged
		// into.
		MissionServerActions.completeMissionKill((LivingEntity) (Object) this, player);
	}
}
