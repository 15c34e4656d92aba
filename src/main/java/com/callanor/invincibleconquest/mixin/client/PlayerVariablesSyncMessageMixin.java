/*
 * After the body of the sync message's handler finishes, copies the addon's mission and ability
 * data from the message into the matching entity's player variables capability. The message fields
 * are read through the accessor interface. The target id is resolved against the current client
 * level.
 */
package com.callanor.invincibleconquest.mixin.client;

import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.mission.MissionVariablesAccess;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = InvincibleModVariables.PlayerVariablesSyncMessage.class, remap = false)
public abstract class PlayerVariablesSyncMessageMixin {

	@Inject(method = "lambda$handler$0", at = @At("TAIL"))
	private static void invincible_conquest_addon$copyMissionData(NetworkEvent.Context context, InvincibleModVariables.PlayerVariablesSyncMessage message, CallbackInfo ci) {
		// Nothing is copied when the message is received on the server, or when no client level is
		// loaded, because the entity lookup needs one.
		if (context.getDirection().getReceptionSide().isServer() || Minecraft.m_91087_().f_91073_ == null)
			return;
		PlayerVariablesSyncMessageAccessor accessor = (PlayerVariablesSyncMessageAccessor) message;
		Entity target = Minecraft.m_91087_().f_91073_.m_6815_(accessor.invincible_conquest_addon$getTarget());
		if (target == null)
			return;
		InvincibleModVariables.PlayerVariables source = accessor.invincible_conquest_addon$getData();
		// The casts assume that both the stored capability and the message data implement the two
		// access interfaces; otherwise they throw ClassCastException. An entity without the
		// capability is skipped.
		target.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
			((MissionVariablesAccess) variables).invincible_conquest_addon$copyMissionDataFrom((MissionVariablesAccess) source);
			((AbilityVariablesAccess) variables).invincible_conquest_addon$copyAbilityDataFrom((AbilityVariablesAccess) source);
		});
	}
}
