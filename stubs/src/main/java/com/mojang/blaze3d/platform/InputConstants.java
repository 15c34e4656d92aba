// Stand-in for Minecraft 1.20.1 (Forge runtime names): input kinds of a key mapping (the stand-in has keyboard keys only).
package com.mojang.blaze3d.platform;

public class InputConstants {
	public enum Type {
		KEYSYM
	}
}
