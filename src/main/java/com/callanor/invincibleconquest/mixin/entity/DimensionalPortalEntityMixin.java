package com.callanor.invincibleconquest.mixin.entity;

import com.callanor.invincibleconquest.portal.PortalServerActions;

import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DimensionalPortalEntity.class, remap = false)
public abstract class DimensionalPortalEntityMixin {
	/**
	 * An addon-created portal takes the player to its chosen destination; the base entry runs only
	 * for the base mod's own portals.
	 */
	@Inject(method = "m_6123_", at = @At("HEAD"), cancellable = true)
	private void invincible_conquest_addon$enterCustomPortal(Player player, CallbackInfo ci) {
		if (PortalServerActions.handleCustomPortalEnter((DimensionalPortalEntity) (Object) this, player)) {
			ci.cancel();
		}
	}
}
