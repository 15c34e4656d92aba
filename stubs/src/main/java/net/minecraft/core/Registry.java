// Stand-in for Minecraft 1.20.1 (Forge runtime names): marker type for registry keys (ResourceKey<Registry<T>>).
package net.minecraft.core;

public interface Registry<T> {
}
