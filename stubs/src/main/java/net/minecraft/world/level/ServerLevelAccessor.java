// Stand-in for Minecraft 1.20.1 (Forge runtime names): a level accessor on the server side (ServerLevel).
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
