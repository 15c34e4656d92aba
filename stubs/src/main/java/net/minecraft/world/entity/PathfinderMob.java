// Stand-in for Minecraft 1.20.1 (Forge runtime names): a mob that finds paths (the base of creatures and monsters).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
	protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
	}
}
