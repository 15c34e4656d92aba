// Stand-in for the base mod invincible: a race picked in the book picker, sent to the server.
package net.mcreator.invincible.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class BookPickerButtonMessage {
	private static final String[] RACES = { "Portal", "Atomic" };
	private final int buttonID;

	public BookPickerButtonMessage(FriendlyByteBuf buffer) {
		this(buffer.readInt());
	}

	public BookPickerButtonMessage(int buttonID) {
		this.buttonID = buttonID;
	}

	public static void buffer(BookPickerButtonMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.buttonID);
	}

	public static void handler(BookPickerButtonMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> handleButtonAction(context.getSender(), message.buttonID));
		context.setPacketHandled(true);
	}

	public static void handleButtonAction(Player entity, int buttonID) {
		InvincibleModVariables.PlayerVariables vars = entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		if (vars == null || buttonID < 0 || buttonID >= RACES.length)
			return;
		vars.Race = RACES[buttonID];
		System.out.println("[base] race " + vars.Race + " picked by " + entity.m_36316_().getName());
		vars.syncPlayerVariables(entity);
	}
}
