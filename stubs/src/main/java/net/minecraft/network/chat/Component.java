// Stand-in for Minecraft 1.20.1 (Forge runtime names): chat text (literal or translated through Language).
package net.minecraft.network.chat;

public interface Component {
	/** The plain text, with translation keys resolved. */
	String getString();

	/** literal */
	static MutableComponent m_237113_(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	/** translatable */
	static MutableComponent m_237115_(String key) {
		return new MutableComponent(null, key, new Object[0]);
	}

}
