/*
 * Hooks the base mod's command registration so the addon's skill commands are added to the same
 * dispatcher that the event provides.
 */
package com.callanor.invincibleconquest.mixin.command;

import com.callanor.invincibleconquest.command.SkillCommandActions;

import net.mcreator.invincible.command.InvincibleCommand;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = InvincibleCommand.class, remap = false)
public abstract class InvincibleCommandMixin {
	/**
	 * Runs at TAIL, so the skill commands go in after the original method has finished its own
	 * registrations.
	 */
	@Inject(method = "registerCommand", at = @At("TAIL"))
	private static void invincible_conquest_addon$registerSkillCommand(RegisterCommandsEvent event, CallbackInfo ci) {
		SkillCommandActions.register(event.getDispatcher());
	}
}
