package com.callanor.invincibleconquest.network;

import com.callanor.invincibleconquest.portal.PortalServerActions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client once a destination is chosen. createPortal re-checks the skill, cooldown,
 * dimension and bounds, so these fields are only a request.
 */
public record CreatePortalMessage(int x, int y, int z, ResourceLocation dimension) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<CreatePortalMessage> TYPE =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("invincible_conquest_addon", "create_portal"));

	public static final StreamCodec<RegistryFriendlyByteBuf, CreatePortalMessage> STREAM_CODEC =
			StreamCodec.of(CreatePortalMessage::encode, CreatePortalMessage::decode);

	@Override
	public CustomPacketPayload.Type<CreatePortalMessage> type() {
		return TYPE;
	}

	/**
	 * Field order must match decode: three ints, then the dimension id.
	 */
	private static void encode(RegistryFriendlyByteBuf buffer, CreatePortalMessage message) {
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
		buffer.writeResourceLocation(message.dimension);
	}

	private static CreatePortalMessage decode(RegistryFriendlyByteBuf buffer) {
		return new CreatePortalMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readResourceLocation());
	}

	/**
	 * Only serverbound delivery is acted on. The work is queued so createPortal runs on the server
	 * thread, with context.player() as the sender.
	 */
	public static void handleData(final CreatePortalMessage message, final IPayloadContext context) {
		if (context.flow() != PacketFlow.SERVERBOUND)
			return;
		context.enqueueWork(() -> {
			ServerPlayer sender = (ServerPlayer) context.player();
			PortalServerActions.createPortal(sender, message.x, message.y, message.z, message.dimension);
		});
	}
}
