// Stand-in for Minecraft 1.20.1 (Forge runtime names): the value type of a synched data item.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
