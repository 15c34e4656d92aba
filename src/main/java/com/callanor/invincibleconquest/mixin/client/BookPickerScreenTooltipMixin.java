/*
 * Replaces two tooltip translation keys in the book picker screen's render method with addon keys.
 * After rendering, it draws plain "Portal" and "Atomic" tooltips when the mouse is over two fixed
 * areas. Each injection lists both method names and uses require = 0, so a missing target does not
 * stop the mixin from applying.
 */
package com.callanor.invincibleconquest.mixin.client;

import net.mcreator.invincible.client.gui.BookPickerScreen;
import net.mcreator.invincible.world.inventory.BookPickerMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BookPickerScreen.class, remap = false)
public abstract class BookPickerScreenTooltipMixin extends AbstractContainerScreen<BookPickerMenu> {

	/**
	 * Private, and it exists only so the class compiles against AbstractContainerScreen's
	 * constructor; nothing here calls it.
	 */
	private BookPickerScreenTooltipMixin(BookPickerMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	/**
	 * Returns the addon key for every occurrence of the portal key literal in render, and the
	 * original string is ignored.
	 */
	@ModifyConstant(method = { "render", "m_88315_" }, constant = @Constant(stringValue = "gui.invincible.book_picker.tooltip_portal"), require = 0)
	private String invincible_conquest_addon$replacePortalTooltipKey(String original) {
		return "gui.invincible_conquest_addon.book_picker.tooltip_portal";
	}

	@ModifyConstant(method = { "render", "m_88315_" }, constant = @Constant(stringValue = "gui.invincible.book_picker.tooltip_atomic"), require = 0)
	private String invincible_conquest_addon$replaceAtomicTooltipKey(String original) {
		return "gui.invincible_conquest_addon.book_picker.tooltip_atomic";
	}

	/**
	 * Runs at the end of render, so these tooltips are drawn over everything the screen drew
	 * itself.
	 */
	@Inject(method = { "render", "m_88315_" }, at = @At("TAIL"), require = 0)
	private void invincible_conquest_addon$renderCleanTooltips(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		if (invincible_conquest_addon$isHovering(mouseX, mouseY, -78, -22, 22, 22))
			graphics.m_280557_(f_96547_, Component.m_237113_("Portal"), mouseX, mouseY);
		if (invincible_conquest_addon$isHovering(mouseX, mouseY, -27, -23, 24, 24))
			graphics.m_280557_(f_96547_, Component.m_237113_("Atomic"), mouseX, mouseY);
	}

	/**
	 * The comparisons are strict, so the border is excluded: with f_97735_ = 100, x = -78 and
	 * width 22, only mouseX from 23 to 43 counts as inside.
	 */
	private boolean invincible_conquest_addon$isHovering(int mouseX, int mouseY, int x, int y, int width, int height) {
		return mouseX > f_97735_ + x && mouseX < f_97735_ + x + width && mouseY > f_97736_ + y && mouseY < f_97736_ + y + height;
	}
}
