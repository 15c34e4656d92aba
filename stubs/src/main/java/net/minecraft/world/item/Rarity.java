// Stand-in for Minecraft 1.20.1 (Forge runtime names): item rarity (name colour).
package net.minecraft.world.item;

public enum Rarity {
	COMMON, UNCOMMON, RARE, EPIC
}
