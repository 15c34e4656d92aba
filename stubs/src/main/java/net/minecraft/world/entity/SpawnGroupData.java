// Stand-in for Minecraft 1.20.1 (Forge runtime names): data shared by mobs spawned as a group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
