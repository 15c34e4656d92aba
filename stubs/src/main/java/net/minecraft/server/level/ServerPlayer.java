// Stand-in for Minecraft 1.20.1 (Forge runtime names): a player on the integrated server (an operator, permission level 4, unless the server says otherwise).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, new BlockPos(0, Level.GROUND, 0), 0.0F, profile);
		this.f_8924_ = server;
	}

	/** serverLevel */
	public ServerLevel m_284548_() {
		return (ServerLevel) m_9236_();
	}

	/** teleportTo: into another level (leaving this one) or within this one. */
	public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		if (level != m_9236_()) {
			m_9236_().removeEntity(this);
			setLevel(level);
			level.m_7967_(this);
		}
		m_7678_(x, y, z, yRot, xRot);
	}

	/** getPermissionLevel: the level the server gives its players (4, an operator, by default). */
	public int m_8088_() {
		return f_8924_.playerPermissionLevel;
	}
}
