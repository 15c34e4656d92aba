// Stand-in for Minecraft 1.20.1 (Forge runtime names): a named key binding with its held state and queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
	private final String name;
	private final int keyCode;
	private boolean down;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.keyCode = keyCode;
	}

	/** Whether this mapping is on that keyboard key (GLFW key code). */
	boolean boundTo(int keyCode) {
		return this.keyCode == keyCode;
	}

	/** Each press queues one click for consumeClick. */
	public void setDown(boolean down) {
		if (down)
			clickCount++;
		this.down = down;
	}

	/** consumeClick: true once per queued press */
	public boolean m_90859_() {
		if (clickCount == 0)
			return false;
		clickCount--;
		return true;
	}

	/** getName */
	public String m_90860_() {
		return name;
	}
}
