// Stand-in for the base mod invincible: a click on a stats menu button, sent to the server.
package net.mcreator.invincible.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class StatsMenuButtonMessage {
	private final int buttonID, x, y, z;

	public StatsMenuButtonMessage(FriendlyByteBuf buffer) {
		this(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt());
	}

	public StatsMenuButtonMessage(int buttonID, int x, int y, int z) {
		this.buttonID = buttonID;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static void buffer(StatsMenuButtonMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}

	public static void handler(StatsMenuButtonMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> handleButtonAction(context.getSender(), message.buttonID, message.x, message.y, message.z));
		context.setPacketHandled(true);
	}

	// Button 0 spends a skill point on Power, button 1 switches the ability bar between 1 and 2.
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		InvincibleModVariables.PlayerVariables vars = entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		if (vars == null)
			return;
		if (buttonID == 0 && vars.SkillPoints >= 1) {
			vars.SkillPoints = vars.SkillPoints - 1;
			vars.Power = vars.Power + 1;
		} else if (buttonID == 1) {
			vars.AbilityBar = vars.AbilityBar == 1 ? 2 : 1;
		}
		System.out.println("[base] stats button " + buttonID + " for " + entity.m_36316_().getName() + ": Power " + (int) vars.Power + ", bar " + (int) vars.AbilityBar);
		vars.syncPlayerVariables(entity);
	}
}
