/*
 * Lays a mission panel over the stats screen, switched by a per-screen flag. A button added at
 * init sets the flag. While the flag is set, render draws only MissionGuiOverlay's current view,
 * Escape clears the flag instead of closing the screen, and clicks go to the panel's controls. The
 * start, finish and restart controls send stats button messages with ids 100, 101 and 102 to the
 * server. Each injection uses require = 0, so a target method that cannot be found drops that
 * feature instead of failing the load.
 */
package com.callanor.invincibleconquest.mixin.client;

import com.callanor.invincibleconquest.client.mission.MissionGuiOverlay;

import net.clozynoii.invincibleconquest.client.gui.MenuStatsScreen;
import net.clozynoii.invincibleconquest.network.MenuStatsButtonMessage;
import net.clozynoii.invincibleconquest.world.inventory.MenuStatsMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MenuStatsScreen.class, remap = false)
public abstract class MenuStatsScreenMixin extends AbstractContainerScreen<MenuStatsMenu> {
    /**
     * True while the mission panel replaces the stats screen; it starts false for each new screen
     * and is cleared only by Escape or the close control.
     */
    @Unique
    private boolean invincible_conquest_addon$missionsOpen;

    private MenuStatsScreenMixin(MenuStatsMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    // Adds a button that opens the mission panel over the stats screen.
    @Inject(method = {"init", "init"}, at = @At("TAIL"), require = 0)
    private void invincible_conquest_addon$addMissionButton(CallbackInfo ci) {
        // The button, placed at leftPos + 86, topPos + 56 and 70 by 16 in size, only sets the
        // flag; nothing is sent until a control inside the panel is clicked.
        Button missionsButton = Button.builder(Component.literal("Mission"), button -> {
            invincible_conquest_addon$missionsOpen = true;
        }).bounds(leftPos + 86, topPos + 56, 70, 16).build();
        this.addRenderableWidget(missionsButton);
    }

    @Inject(method = {"render", "render"}, at = @At("HEAD"), cancellable = true, require = 0)
    private void invincible_conquest_addon$renderMissionScreen(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (invincible_conquest_addon$missionsOpen) {
            this.renderBackground(graphics, mouseX, mouseY, partialTick);
            // The panel is laid out from the full window width and height, not from leftPos and
            // topPos.
            MissionGuiOverlay.render(graphics, font, width, height, MissionGuiOverlay.currentView());
            // Cancelling skips all of the stats screen's own drawing, its widgets included.
            ci.cancel();
        }
    }

    @Inject(method = {"keyPressed", "keyPressed"}, at = @At("HEAD"), cancellable = true, require = 0)
    private void invincible_conquest_addon$closeMissionOverlay(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Key code 256 is GLFW's Escape. Setting a return value cancels the original keyPressed,
        // so Escape closes only the panel and the stats screen stays open. Other keys reach the
        // original method.
        if (invincible_conquest_addon$missionsOpen && keyCode == 256) {
            invincible_conquest_addon$missionsOpen = false;
            cir.setReturnValue(true);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (invincible_conquest_addon$missionsOpen) {
            MissionGuiOverlay.MissionView view = MissionGuiOverlay.currentView();
            // Controls are resolved with the same view and window size that render uses, so the
            // hit areas match what is drawn.
            MissionGuiOverlay.Control control = MissionGuiOverlay.controlAt(mouseX, mouseY, width, height, view);
            if (control == MissionGuiOverlay.Control.CLOSE) {
                invincible_conquest_addon$missionsOpen = false;
                return true;
            }
            if (control == MissionGuiOverlay.Control.START) {
                invincible_conquest_addon$sendMissionButton(100);
                return true;
            }
            if (control == MissionGuiOverlay.Control.FINISH) {
                invincible_conquest_addon$sendMissionButton(101);
                return true;
            }
            if (control == MissionGuiOverlay.Control.RESTART) {
                invincible_conquest_addon$sendMissionButton(102);
                return true;
            }
            // Any other control inside the panel consumes the click, while OUTSIDE returns false.
            // In both cases super is skipped, so the stats widgets under the panel, including the
            // Mission button, cannot be clicked while it is open.
            return control != MissionGuiOverlay.Control.OUTSIDE;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Unique
    private void invincible_conquest_addon$sendMissionButton(int buttonId) {
        // Sends only to the server, with zeros for the three position arguments; nothing runs
        // locally, unlike the ability screens' clicks.
        PacketDistributor.sendToServer(new MenuStatsButtonMessage(buttonId, 0, 0, 0));
    }
}
