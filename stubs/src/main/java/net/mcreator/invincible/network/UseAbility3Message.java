// Stand-in for the base mod invincible: ability key 3 pressed (type 0) or released (type 1), sent to the server.
package net.mcreator.invincible.network;

import java.util.function.Supplier;

import net.mcreator.invincible.procedures.UseAbilityKey3Procedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class UseAbility3Message {
	private final int type, pressedms;

	public UseAbility3Message(int type, int pressedms) {
		this.type = type;
		this.pressedms = pressedms;
	}

	public UseAbility3Message(FriendlyByteBuf buffer) {
		this(buffer.readInt(), buffer.readInt());
	}

	public static void buffer(UseAbility3Message message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
	}

	public static void handler(UseAbility3Message message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> pressAction(context.getSender(), message.type, message.pressedms));
		context.setPacketHandled(true);
	}

	// The procedure runs on press and on release: it holds the key on the first call and lets go on the second.
	public static void pressAction(Player entity, int type, int pressedms) {
		if (type == 0 || type == 1)
			UseAbilityKey3Procedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
	}
}
