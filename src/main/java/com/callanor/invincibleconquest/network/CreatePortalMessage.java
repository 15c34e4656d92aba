/*
 * Carries a client's request to build a portal at a block position in a named dimension; encode
 * and decode move it through a network buffer, and handle passes it to the server-side portal
 * action for the sending player.
 */
package com.callanor.invincibleconquest.network;

import com.callanor.invincibleconquest.portal.PortalServerActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CreatePortalMessage(int x, int y, int z, ResourceLocation dimension) {
	public static void encode(CreatePortalMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
		buffer.m_130085_(message.dimension);
	}

	/**
	 * Reads x, y, z and then the dimension in the order encode writes them, so the two methods
	 * must change together or the fields misalign.
	 */
	public static CreatePortalMessage decode(FriendlyByteBuf buffer) {
		return new CreatePortalMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.m_130281_());
	}

	/**
	 * The work is queued so createPortal runs on the server thread, with the packet's sender.
	 */
	public static void handle(CreatePortalMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer sender = context.getSender();
			PortalServerActions.createPortal(sender, message.x, message.y, message.z, message.dimension);
		});
		// Marks the packet handled right away, before the queued work has run.
		context.setPacketHandled(true);
	}
}
