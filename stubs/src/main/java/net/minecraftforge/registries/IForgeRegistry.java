// Stand-in for Forge 47: a registry of game objects by id.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
	/** e.g. minecraft:item */
	ResourceLocation getRegistryName();

	void register(ResourceLocation key, V value);

	/** null for an unknown id */
	V getValue(ResourceLocation key);

	/** null for an unregistered value */
	ResourceLocation getKey(V value);

	boolean containsKey(ResourceLocation key);

	Collection<V> getValues();
}
