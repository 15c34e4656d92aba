/*
 * Extends five ability menu screens with a custom skill area that is drawn and hit-tested by
 * AbilityMenuClientHooks on top of each screen's own controls. After each render, the hooks draw
 * the area relative to the screen's leftPos and topPos. On a click, the same hooks map the pointer
 * to a button id. A hit is sent to the server as that screen's own button message, carrying the
 * shadowed x, y and z, and the same action also runs at once on the client; a miss leaves the
 * click to the screen's usual handling.
 */
package com.callanor.invincibleconquest.mixin.client;

import com.callanor.invincibleconquest.client.menu.AbilityMenuClientHooks;

import net.clozynoii.invincibleconquest.client.gui.MenuAbilityAtomScreen;
import net.clozynoii.invincibleconquest.client.gui.MenuAbilityPortalScreen;
import net.clozynoii.invincibleconquest.client.gui.MenuAbilityRobotScreen;
import net.clozynoii.invincibleconquest.client.gui.MenuAbilitySpeedsterScreen;
import net.clozynoii.invincibleconquest.client.gui.MenuAbilitySpiderScreen;
import net.clozynoii.invincibleconquest.network.MenuAbilityAtomButtonMessage;
import net.clozynoii.invincibleconquest.network.MenuAbilityPortalButtonMessage;
import net.clozynoii.invincibleconquest.network.MenuAbilityRobotButtonMessage;
import net.clozynoii.invincibleconquest.network.MenuAbilitySpeedsterButtonMessage;
import net.clozynoii.invincibleconquest.network.MenuAbilitySpiderButtonMessage;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Adds the clickable custom skill area to the base ability menu screens.
@Mixin(value = {
        MenuAbilityAtomScreen.class,
        MenuAbilitySpiderScreen.class,
        MenuAbilitySpeedsterScreen.class,
        MenuAbilityRobotScreen.class,
        MenuAbilityPortalScreen.class
}, remap = false)
public abstract class MenuAbilityCustomSkillScreenMixin extends AbstractContainerScreen<AbstractContainerMenu> {
    // Player field of the target screen, passed to the hooks for drawing and hit-testing and to
    // each button handler.
    @Shadow(remap = false)
    @Final
    private Player entity;

    // Position fields of the target screen, copied unchanged into every button message and every
    // local handler call.
    @Shadow(remap = false)
    @Final
    private int x;

    @Shadow(remap = false)
    @Final
    private int y;

    @Shadow(remap = false)
    @Final
    private int z;

    // Exists only so the class compiles as a subclass of AbstractContainerScreen, which gives
    // access to leftPos, topPos, font and super.mouseClicked.
    private MenuAbilityCustomSkillScreenMixin(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    // Injected at TAIL, so the skill area is drawn after, and so over, everything the original
    // render drew.
    @Inject(method = "render", at = @At("TAIL"))
    private void invincible_conquest_addon$renderCustomSkills(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        AbilityMenuClientHooks.renderCustomSkillArea(graphics, font, entity, leftPos, topPos, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int buttonId = AbilityMenuClientHooks.clickedCustomSkill(entity, leftPos, topPos, mouseX, mouseY);
        // A negative id means the pointer is outside every custom skill, so the screen's original
        // click handling runs unchanged.
        if (buttonId < 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // Going through Object lets the instanceof checks against the sibling screen classes
        // compile, because the mixin class is not statically related to any of them.
        Object screen = this;
        if (screen instanceof MenuAbilityAtomScreen) {
            // The packet has the server apply the button, and the direct handleButtonAction call
            // applies the same id, player and position on the client.
            PacketDistributor.sendToServer(new MenuAbilityAtomButtonMessage(buttonId, x, y, z));
            MenuAbilityAtomButtonMessage.handleButtonAction(entity, buttonId, x, y, z);
        } else if (screen instanceof MenuAbilitySpiderScreen) {
            PacketDistributor.sendToServer(new MenuAbilitySpiderButtonMessage(buttonId, x, y, z));
            MenuAbilitySpiderButtonMessage.handleButtonAction(entity, buttonId, x, y, z);
        } else if (screen instanceof MenuAbilitySpeedsterScreen) {
            PacketDistributor.sendToServer(new MenuAbilitySpeedsterButtonMessage(buttonId, x, y, z));
            MenuAbilitySpeedsterButtonMessage.handleButtonAction(entity, buttonId, x, y, z);
        } else if (screen instanceof MenuAbilityRobotScreen) {
            PacketDistributor.sendToServer(new MenuAbilityRobotButtonMessage(buttonId, x, y, z));
            MenuAbilityRobotButtonMessage.handleButtonAction(entity, buttonId, x, y, z);
        } else if (screen instanceof MenuAbilityPortalScreen) {
            PacketDistributor.sendToServer(new MenuAbilityPortalButtonMessage(buttonId, x, y, z));
            MenuAbilityPortalButtonMessage.handleButtonAction(entity, buttonId, x, y, z);
        }

        // A hit consumes the click in every case, even if no branch matched, so it never reaches
        // widgets under the skill area.
        return true;
    }
}
