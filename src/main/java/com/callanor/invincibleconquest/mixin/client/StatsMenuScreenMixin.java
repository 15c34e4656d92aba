/*
 * Adds a Mission button to the stats menu that switches the screen into a mission overlay drawn by
 * MissionGuiOverlay. A per-screen flag decides whether render, key presses and clicks go to the
 * overlay or to the normal screen. The button sets the flag, and Escape or the overlay's close
 * control clears it. Start and finish clicks are sent to the server as stats-menu button messages.
 */
package com.callanor.invincibleconquest.mixin.client;

import com.callanor.invincibleconquest.client.mission.MissionGuiOverlay;
import com.callanor.invincibleconquest.mission.MissionButtonIds;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.client.gui.StatsMenuScreen;
import net.mcreator.invincible.network.StatsMenuButtonMessage;
import net.mcreator.invincible.world.inventory.StatsMenuMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StatsMenuScreen.class, remap = false)
public abstract class StatsMenuScreenMixin extends AbstractContainerScreen<StatsMenuMenu> {

	/**
	 * Defaults to false, so the normal stats view shows until the button is pressed.
	 */
	@Unique
	private boolean invincible_conquest_addon$missionsOpen;

	private StatsMenuScreenMixin(StatsMenuMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Inject(method = { "init", "m_7856_" }, at = @At("TAIL"), require = 0)
	private void invincible_conquest_addon$addMissionButton(CallbackInfo ci) {
		Button missionsButton = Button.m_253074_(Component.m_237113_("Mission"), button -> invincible_conquest_addon$missionsOpen = true).m_252987_(f_97735_ + 86, f_97736_ + 56, 70, 16)
				.m_253136_();
		m_142416_(missionsButton);
	}

	@Inject(method = { "render", "m_88315_" }, at = @At("HEAD"), cancellable = true, require = 0)
	private void invincible_conquest_addon$renderMissionScreen(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		// While the overlay is open, it replaces the normal render entirely: ci.cancel() skips the
		// original body, so the screen's own widgets are not drawn.
		if (invincible_conquest_addon$missionsOpen) {
			m_280273_(graphics);
			MissionGuiOverlay.render(graphics, f_96547_, f_96543_, f_96544_, MissionGuiOverlay.currentView());
			ci.cancel();
		}
	}

	@Inject(method = { "keyPressed", "m_7933_" }, at = @At("HEAD"), cancellable = true, require = 0)
	private void invincible_conquest_addon$closeMissionOverlay(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		// setReturnValue cancels the original handler, so Escape closes only the overlay and never
		// reaches the screen's own key handling. Other keys still go to the original handler.
		if (invincible_conquest_addon$missionsOpen && keyCode == GLFW.GLFW_KEY_ESCAPE) {
			invincible_conquest_addon$missionsOpen = false;
			cir.setReturnValue(true);
		}
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (invincible_conquest_addon$missionsOpen) {
			MissionGuiOverlay.MissionView view = MissionGuiOverlay.currentView();
			MissionGuiOverlay.Control control = MissionGuiOverlay.controlAt(mouseX, mouseY, f_96543_, f_96544_, view);
			if (control == MissionGuiOverlay.Control.CLOSE) {
				invincible_conquest_addon$missionsOpen = false;
				return true;
			}
			// Start and finish leave the flag set, so the overlay stays open after the message is
			// sent.
			if (control == MissionGuiOverlay.Control.START) {
				invincible_conquest_addon$sendMissionButton(MissionButtonIds.START);
				return true;
			}
			if (control == MissionGuiOverlay.Control.FINISH) {
				invincible_conquest_addon$sendMissionButton(MissionButtonIds.FINISH);
				return true;
			}
			// Clicks on the overlay that hit no control are consumed, and clicks outside it return
			// false. Neither kind reaches super while the overlay is open.
			return control != MissionGuiOverlay.Control.OUTSIDE;
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Unique
	private void invincible_conquest_addon$sendMissionButton(int buttonId) {
		InvincibleMod.PACKET_HANDLER.sendToServer(new StatsMenuButtonMessage(buttonId, 0, 0, 0));
	}
}
