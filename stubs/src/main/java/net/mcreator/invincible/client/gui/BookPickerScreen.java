// Stand-in for the base mod invincible: the book picker, where a click on a race icon picks that race.
package net.mcreator.invincible.client.gui;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.network.BookPickerButtonMessage;
import net.mcreator.invincible.world.inventory.BookPickerMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BookPickerScreen extends AbstractContainerScreen<BookPickerMenu> {
	public BookPickerScreen(BookPickerMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.f_97726_ = 176;
		this.f_97727_ = 166;
	}

	// Icons, relative to leftPos/topPos: Portal at (-78, -22) 22x22, Atomic at (-27, -23) 24x24.
	private boolean overPortal(double mouseX, double mouseY) {
		return mouseX > f_97735_ - 78 && mouseX < f_97735_ - 56 && mouseY > f_97736_ - 22 && mouseY < f_97736_;
	}

	private boolean overAtomic(double mouseX, double mouseY) {
		return mouseX > f_97735_ - 27 && mouseX < f_97735_ - 3 && mouseY > f_97736_ - 23 && mouseY < f_97736_ + 1;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		guiGraphics.m_280509_(f_97735_ - 78, f_97736_ - 22, f_97735_ - 56, f_97736_, 0xFF7A3FD1);
		guiGraphics.m_280509_(f_97735_ - 27, f_97736_ - 23, f_97735_ - 3, f_97736_ + 1, 0xFFFF5FC8);
		if (overPortal(mouseX, mouseY))
			guiGraphics.m_280557_(f_96547_, Component.m_237115_("gui.invincible.book_picker.tooltip_portal"), mouseX, mouseY);
		if (overAtomic(mouseX, mouseY))
			guiGraphics.m_280557_(f_96547_, Component.m_237115_("gui.invincible.book_picker.tooltip_atomic"), mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		guiGraphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF3B2A1A);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		int race = overPortal(mouseX, mouseY) ? 0 : overAtomic(mouseX, mouseY) ? 1 : -1;
		if (race < 0)
			return super.m_6375_(mouseX, mouseY, button);
		InvincibleMod.PACKET_HANDLER.sendToServer(new BookPickerButtonMessage(race));
		return true;
	}
}
