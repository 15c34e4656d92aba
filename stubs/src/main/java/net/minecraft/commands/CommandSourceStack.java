// Stand-in for Minecraft 1.20.1 (Forge runtime names): who runs a command, where, with which permission; prints feedback.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
	private final Entity entity;
	private final Vec3 position;
	private final ServerLevel level;
	private final int permissionLevel;
	private final MinecraftServer server;

	public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server) {
		this.entity = entity;
		this.position = position;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.server = server;
	}

	/** A player's own source: at the player, in its level, with its permission level. */
	public static CommandSourceStack forPlayer(ServerPlayer player) {
		return new CommandSourceStack(player, player.m_20182_(), player.m_284548_(), player.m_8088_(), player.f_8924_);
	}

	/** hasPermission */
	public boolean m_6761_(int level) {
		return permissionLevel >= level;
	}

	/** getEntity: null for the console */
	public Entity m_81373_() {
		return entity;
	}

	/** getPlayerOrException */
	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer player) {
			return player;
		}
		throw new CommandSyntaxException("A player is required to run this command here");
	}

	/** getPosition */
	public Vec3 m_81371_() {
		return position;
	}

	/** getLevel */
	public ServerLevel m_81372_() {
		return level;
	}

	/** getServer */
	public MinecraftServer m_81377_() {
		return server;
	}

	/** sendSuccess: prints "[chat] text" (allowLogging, the broadcast to operators, is not modelled) */
	public void m_288197_(Supplier<Component> message, boolean allowLogging) {
		System.out.println("[chat] " + message.get().getString());
	}

	/** sendFailure: prints "[error] text" */
	public void m_81352_(Component message) {
		System.out.println("[error] " + message.getString());
	}
}
