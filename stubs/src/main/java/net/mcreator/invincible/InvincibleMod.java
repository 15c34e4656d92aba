// Stand-in for the base mod invincible: the mod entry, its network channel and its registries.
package net.mcreator.invincible;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.mcreator.invincible.init.InvincibleModEntities;
import net.mcreator.invincible.init.InvincibleModItems;
import net.mcreator.invincible.init.InvincibleModMobEffects;
import net.mcreator.invincible.init.InvincibleModParticleTypes;
import net.mcreator.invincible.network.BookPickerButtonMessage;
import net.mcreator.invincible.network.FlightMessage;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.mcreator.invincible.network.StatsMenuButtonMessage;
import net.mcreator.invincible.network.UseAbility1Message;
import net.mcreator.invincible.network.UseAbility2Message;
import net.mcreator.invincible.network.UseAbility3Message;
import net.mcreator.invincible.network.UseAbility4Message;
import net.mcreator.invincible.network.UseAbility5Message;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(InvincibleMod.MODID)
public class InvincibleMod {
	public static final String MODID = "invincible";
	private static final String PROTOCOL_VERSION = "1";
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	private static int messageID = 0;

	public InvincibleMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		InvincibleModEntities.REGISTRY.register(bus);
		InvincibleModItems.REGISTRY.register(bus);
		InvincibleModMobEffects.REGISTRY.register(bus);
		InvincibleModParticleTypes.REGISTRY.register(bus);

		addNetworkMessage(InvincibleModVariables.PlayerVariablesSyncMessage.class, InvincibleModVariables.PlayerVariablesSyncMessage::buffer, InvincibleModVariables.PlayerVariablesSyncMessage::new, InvincibleModVariables.PlayerVariablesSyncMessage::handler, NetworkDirection.PLAY_TO_CLIENT);
		addNetworkMessage(StatsMenuButtonMessage.class, StatsMenuButtonMessage::buffer, StatsMenuButtonMessage::new, StatsMenuButtonMessage::handler, NetworkDirection.PLAY_TO_SERVER);
		addNetworkMessage(BookPickerButtonMessage.class, BookPickerButtonMessage::buffer, BookPickerButtonMessage::new, BookPickerButtonMessage::handler, NetworkDirection.PLAY_TO_SERVER);
		addNetworkMessage(FlightMessage.class, FlightMessage::buffer, FlightMessage::new, FlightMessage::handler, NetworkDirection.PLAY_TO_SERVER);
		addNetworkMessage(UseAbility1Message.class, UseAbility1Message::buffer, UseAbility1Message::new, UseAbility1Message::handler, NetworkDirection.PLAY_TO_SERVER);
		addNetworkMessage(UseAbility2Message.class, UseAbility2Message::buffer, UseAbility2Message::new, UseAbility2Message::handler, NetworkDirection.PLAY_TO_SERVER);
		addNetworkMessage(UseAbility3Message.class, UseAbility3Message::buffer, UseAbility3Message::new, UseAbility3Message::handler, NetworkDirection.PLAY_TO_SERVER);
		addNetworkMessage(UseAbility4Message.class, UseAbility4Message::buffer, UseAbility4Message::new, UseAbility4Message::handler, NetworkDirection.PLAY_TO_SERVER);
		addNetworkMessage(UseAbility5Message.class, UseAbility5Message::buffer, UseAbility5Message::new, UseAbility5Message::handler, NetworkDirection.PLAY_TO_SERVER);
	}

	private static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {
		PACKET_HANDLER.messageBuilder(messageType, messageID++, direction).encoder(encoder).decoder(decoder).consumerMainThread(handler).add();
	}
}
