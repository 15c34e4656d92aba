// Stand-in for the base mod invincible: the flight key, sent to the server.
package net.mcreator.invincible.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class FlightMessage {
	private final int type, pressedms;

	public FlightMessage(int type, int pressedms) {
		this.type = type;
		this.pressedms = pressedms;
	}

	public FlightMessage(FriendlyByteBuf buffer) {
		this(buffer.readInt(), buffer.readInt());
	}

	public static void buffer(FlightMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
	}

	public static void handler(FlightMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> pressAction(context.getSender(), message.type, message.pressedms));
		context.setPacketHandled(true);
	}

	// Type 1 (key released) toggles flight; the base lets only Viltrumites fly.
	public static void pressAction(Player entity, int type, int pressedms) {
		InvincibleModVariables.PlayerVariables vars = entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		if (type != 1 || vars == null || !"Viltrumite".equals(vars.Race))
			return;
		vars.PlayerFlying = !vars.PlayerFlying;
		entity.m_150110_().f_35936_ = vars.PlayerFlying;
		entity.m_150110_().f_35935_ = vars.PlayerFlying;
		entity.m_6885_();
		System.out.println("[base] flight " + (vars.PlayerFlying ? "on" : "off") + " for " + entity.m_36316_().getName());
		vars.syncPlayerVariables(entity);
	}
}
