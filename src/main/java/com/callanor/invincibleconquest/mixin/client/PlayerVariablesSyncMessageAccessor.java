/*
 * Gives the addon read access to the sync message's target entity id and its player variables,
 * which the client handler mixin reads after the message is handled.
 */
package com.callanor.invincibleconquest.mixin.client;

import net.mcreator.invincible.network.InvincibleModVariables;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = InvincibleModVariables.PlayerVariablesSyncMessage.class, remap = false)
public interface PlayerVariablesSyncMessageAccessor {

	@Accessor("target")
	int invincible_conquest_addon$getTarget();

	@Accessor("data")
	InvincibleModVariables.PlayerVariables invincible_conquest_addon$getData();
}
