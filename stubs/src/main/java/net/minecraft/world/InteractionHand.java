// Stand-in for Minecraft 1.20.1 (Forge runtime names): which hand holds the used item.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
