// Stand-in for Minecraft 1.20.1 (Forge runtime names): a 16x16 column of a level (the flat ground is always there).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
	private final Level level;
	private final int x;
	private final int z;

	public LevelChunk(Level level, int x, int z) {
		this.level = level;
		this.x = x;
		this.z = z;
	}

	@Override
	public String toString() {
		return "LevelChunk[" + level.m_46472_().m_135782_() + " " + x + ", " + z + "]";
	}
}
