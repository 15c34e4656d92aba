// Stand-in for Forge 47: a loopback message channel; each message is really encoded into a FriendlyByteBuf, decoded and handed to its handler.
package net.minecraftforge.network.simple;

import com.mojang.logging.LogUtils;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
	/** The server player behind the (single) client; the game sets it. Sender of sendToServer, receiver test of send. */
	public static Supplier<ServerPlayer> clientServerPlayer = () -> null;
	/** Every channel made, in order; the game lists them at boot. */
	public static final List<SimpleChannel> ALL = new ArrayList<>();

	/** direction null: allowed both ways */
	private record Codec<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
			Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}

	private final ResourceLocation name;
	private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
	private final Map<Integer, Codec<?>> byId = new HashMap<>();

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
		ALL.add(this);
	}

	public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
		return new MessageBuilder<>(this, type, id, direction);
	}

	private <M> void add(Class<M> type, Codec<M> codec) {
		if (byId.containsKey(codec.id()) || byType.containsKey(type))
			throw new IllegalArgumentException("Duplicate message " + type.getName() + " / id " + codec.id() + " on " + name);
		byType.put(type, codec);
		byId.put(codec.id(), codec);
	}

	/** e.g. "mod:main: [0 SomeMessage PLAY_TO_CLIENT, 1 OtherMessage both ways]" */
	@Override
	public String toString() {
		return name + ": " + new TreeMap<>(byId).entrySet().stream().map(e -> e.getKey() + " " + byType.entrySet().stream()
				.filter(t -> t.getValue() == e.getValue()).findFirst().orElseThrow().getKey().getSimpleName() + " "
				+ (e.getValue().direction() == null ? "both ways" : e.getValue().direction())).toList();
	}

	/**
	 * Unlike Forge, whose sendToServer writes the packet to the connection for the server to
	 * handle later, this stub encodes, decodes and runs the handler before returning, with
	 * clientServerPlayer as the sender.
	 */
	public <M> void sendToServer(M message) {
		deliver(message, NetworkDirection.PLAY_TO_SERVER, clientServerPlayer.get());
	}

	/** Reaches the client when the target includes the client's server player. */
	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		ServerPlayer clientPlayer = clientServerPlayer.get();
		if (clientPlayer != null && target.reaches(clientPlayer))
			deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
	}

	@SuppressWarnings("unchecked")
	private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
		Codec<M> codec = (Codec<M>) byType.get(message.getClass());
		if (codec == null)
			throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		buffer.m_130130_(codec.id());
		codec.encoder().accept(message, buffer);

		Codec<M> received = (Codec<M>) byId.get(buffer.m_130242_());
		if (received.direction() != null && received.direction() != direction) {
			LogUtils.getLogger().error("Dropped {} on {}: sent {}, registered {}", message.getClass().getName(), name, direction, received.direction());
			return;
		}
		M decoded = received.decoder().apply(buffer);
		NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
		received.handler().accept(decoded, () -> context);
	}

	public static class MessageBuilder<M> {
		private final SimpleChannel channel;
		private final Class<M> type;
		private final int id;
		private final NetworkDirection direction;
		private BiConsumer<M, FriendlyByteBuf> encoder;
		private Function<FriendlyByteBuf, M> decoder;
		private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

		MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
			this.channel = channel;
			this.type = type;
			this.id = id;
			this.direction = direction;
		}

		public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
			this.encoder = encoder;
			return this;
		}

		public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
			this.decoder = decoder;
			return this;
		}

		/** The handler runs on the game thread and the packet counts as handled. */
		public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
			this.consumer = (message, context) -> {
				context.get().enqueueWork(() -> handler.accept(message, context));
				context.get().setPacketHandled(true);
			};
			return this;
		}

		public void add() {
			channel.add(type, new Codec<>(id, direction, encoder, decoder, consumer));
		}
	}
}
