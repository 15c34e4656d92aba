// Stand-in for Minecraft 1.20.1 (Forge runtime names): the client's own player, a separate entity from the server's.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	/** The entity id is the server player's, so messages naming that id find this player. */
	public LocalPlayer(ClientLevel level, GameProfile profile, int entityId, BlockPos pos) {
		super(level, pos, 0.0F, profile);
		m_20234_(entityId);
	}
}
