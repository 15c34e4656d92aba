// Stand-in for Minecraft 1.20.1 (Forge runtime names): a GUI screen with widgets, focus and input handling.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	private static final int KEY_ESCAPE = 256;
	/** title */
	protected final Component f_96539_;
	/** minecraft */
	protected Minecraft f_96541_;
	/** font */
	protected Font f_96547_;
	/** width, height (GUI pixels) */
	public int f_96543_, f_96544_;
	/** the widgets, drawn and asked for input in the order they were added */
	private final List<AbstractWidget> renderables = new ArrayList<>();
	private AbstractWidget focused;

	protected Screen(Component title) {
		this.f_96539_ = title;
	}

	/** getTitle */
	public Component m_96636_() {
		return f_96539_;
	}

	/** init: (re)builds the screen for a GUI of this size */
	public final void m_6575_(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
		renderables.clear();
		focused = null;
		m_7856_();
	}

	/** init */
	protected void m_7856_() {
	}

	/** addRenderableWidget */
	protected <T extends AbstractWidget> T m_142416_(T widget) {
		renderables.add(widget);
		return widget;
	}

	/** render: draws the widgets */
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : renderables)
			widget.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	/** renderBackground: darkens the world behind the screen */
	public void m_280273_(GuiGraphics graphics) {
		graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
	}

	/** mouseClicked: the first widget that takes the click gets the focus; a click on nothing clears it */
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		for (AbstractWidget widget : renderables) {
			if (widget.m_6375_(mouseX, mouseY, button)) {
				setFocused(widget);
				return true;
			}
		}
		setFocused(null);
		return false;
	}

	private void setFocused(AbstractWidget widget) {
		if (focused != null)
			focused.m_93692_(false);
		focused = widget;
		if (widget != null)
			widget.m_93692_(true);
	}

	/** keyPressed: Escape closes the screen, other keys go to the focused widget */
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (keyCode == KEY_ESCAPE && m_6913_()) {
			m_7379_();
			return true;
		}
		return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
	}

	/** charTyped */
	public boolean m_5534_(char c, int modifiers) {
		return focused != null && focused.m_5534_(c, modifiers);
	}

	/** mouseScrolled: no stand-in widget scrolls */
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		return false;
	}

	/** shouldCloseOnEsc */
	public boolean m_6913_() {
		return true;
	}

	/** isPauseScreen: whether a single-player game pauses while it is open */
	public boolean m_7043_() {
		return true;
	}

	/** onClose */
	public void m_7379_() {
		f_96541_.m_91152_(null);
	}

	/** removed: called when another screen (or none) replaces this one */
	public void m_7861_() {
	}
}
