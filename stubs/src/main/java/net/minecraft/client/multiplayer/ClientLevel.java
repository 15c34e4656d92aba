// Stand-in for Minecraft 1.20.1 (Forge runtime names): the client's copy of a level (isClientSide), holding the entities it knows.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension, GameRules gameRules) {
		super(dimension, true, gameRules);
	}
}
