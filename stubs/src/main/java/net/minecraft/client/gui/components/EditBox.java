// Stand-in for Minecraft 1.20.1 (Forge runtime names): a one-line text field; prints as "[edit box] value @x,y" ("_" marks focus).
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private static final int KEY_BACKSPACE = 259;
	private String value = "";
	private int maxLength = 32;
	private Predicate<String> filter = Objects::nonNull;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	/** setValue: refused when the filter refuses it, cut to the max length */
	public void m_94144_(String text) {
		if (filter.test(text))
			value = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	/** getValue */
	public String m_94155_() {
		return value;
	}

	/** setMaxLength */
	public void m_94199_(int length) {
		maxLength = length;
		if (value.length() > length)
			value = value.substring(0, length);
	}

	/** setFilter */
	public void m_94153_(Predicate<String> filter) {
		this.filter = filter;
	}

	/** Typing goes at the end of the text; a change the filter refuses is dropped. */
	private void setIfAllowed(String next) {
		if (next.length() <= maxLength && filter.test(next))
			value = next;
	}

	@Override
	public boolean m_5534_(char c, int modifiers) {
		if (!m_93696_() || !f_93623_ || c < ' ' || c == 127 || c == '\u00a7')
			return false;
		setIfAllowed(value + c);
		return true;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (!m_93696_() || !f_93623_ || keyCode != KEY_BACKSPACE)
			return false;
		if (!value.isEmpty())
			setIfAllowed(value.substring(0, value.length() - 1));
		return true;
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.recordAt("[edit box] " + value + (m_93696_() ? "_" : ""), m_252754_(), m_252907_(), "");
	}
}
