// Stand-in for Minecraft 1.20.1 (Forge runtime names): heightmap kinds (the flat ground gives the same height for all).
package net.minecraft.world.level.levelgen;

public class Heightmap {
	public enum Types {
		MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
	}
}
