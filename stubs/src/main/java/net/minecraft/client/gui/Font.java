// Stand-in for Minecraft 1.20.1 (Forge runtime names): the GUI font: every character is 6 pixels wide, lines 9 high.
package net.minecraft.client.gui;

public class Font {
	/** width */
	public int m_92895_(String text) {
		return text.length() * 6;
	}
}
