// Stand-in for Minecraft 1.20.1 (Forge runtime names): the local difficulty at a position (always normal here).
package net.minecraft.world;

public class DifficultyInstance {
}
