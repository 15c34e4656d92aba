/*
 * Extends the base mod's player clone handler so the addon's mission and ability fields, stored on
 * the PlayerVariables capability, move from the old player entity to the new one when Forge clones
 * a player, as on respawn. After copying, the new entity's variables are synced so the copied
 * values are sent along with the rest.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.mission.MissionVariablesAccess;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = InvincibleModVariables.EventBusVariableHandlers.class, remap = false)
public abstract class PlayerVariableCloneMixin {
	@Inject(method = "clonePlayer", at = @At("TAIL"))
	private static void invincible_conquest_addon$cloneMissionData(PlayerEvent.Clone event, CallbackInfo ci) {
		// A missing capability falls back to a fresh PlayerVariables, so an absent original copies
		// default values.
		InvincibleModVariables.PlayerVariables original = event.getOriginal()
				.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new InvincibleModVariables.PlayerVariables());
		// If the new entity lacks the capability, the copy lands in a throwaway object and is
		// lost.
		InvincibleModVariables.PlayerVariables clone = event.getEntity()
				.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new InvincibleModVariables.PlayerVariables());
		((MissionVariablesAccess) clone).invincible_conquest_addon$copyMissionDataFrom((MissionVariablesAccess) original);
		((AbilityVariablesAccess) clone).invincible_conquest_addon$copyAbilityDataFrom((AbilityVariablesAccess) original);
		// Syncing happens only under this level check and after both copies, so the sent variables
		// already hold the addon fields.
		if (!event.getEntity().m_9236_().m_5776_()) {
			clone.syncPlayerVariables(event.getEntity());
		}
	}
}
