// Stand-in for Forge 47: chooses which clients a server-to-client packet reaches.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
	/** Only the given player. */
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(target -> player -> player == target.get());
	/** Every connected player. */
	public static final PacketDistributor<Void> ALL = new PacketDistributor<>(target -> player -> true);

	private final Function<Supplier<T>, Predicate<ServerPlayer>> reaches;

	private PacketDistributor(Function<Supplier<T>, Predicate<ServerPlayer>> reaches) {
		this.reaches = reaches;
	}

	public PacketTarget with(Supplier<T> target) {
		return new PacketTarget(reaches.apply(target));
	}

	/** The players (by their server player) a packet goes to. */
	public static class PacketTarget {
		private final Predicate<ServerPlayer> reaches;

		PacketTarget(Predicate<ServerPlayer> reaches) {
			this.reaches = reaches;
		}

		public boolean reaches(ServerPlayer player) {
			return reaches.test(player);
		}
	}
}
