// Stand-in for the base mod invincible: per-player variables as a Forge capability, synced to the client.
package net.mcreator.invincible.network;

import java.util.function.Supplier;

import net.mcreator.invincible.InvincibleMod;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = InvincibleMod.MODID)
public class InvincibleModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@SubscribeEvent
	public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
		if (event.getObject() instanceof Player)
			event.addCapability(new ResourceLocation(InvincibleMod.MODID, "player_variables"), new PlayerVariablesProvider());
	}

	/**
	 * Unlike the base mod's generated provider, which also saves and loads these variables with
	 * the player, this one is a plain ICapabilityProvider, so Forge never writes writeNBT's output
	 * to disk and each freshly attached player starts from the field defaults.
	 */
	private static class PlayerVariablesProvider implements ICapabilityProvider {
		private final PlayerVariables playerVariables = new PlayerVariables();
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}
	}

	/**
	 * The base mod's generated handlers also resend the variables after a respawn and after a
	 * change of dimension; this stub resends them only at login.
	 */
	@Mod.EventBusSubscriber(modid = InvincibleMod.MODID)
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			if (!event.getEntity().m_9236_().m_5776_())
				event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables()).syncPlayerVariables(event.getEntity());
		}

		@SubscribeEvent
		public static void clonePlayer(PlayerEvent.Clone event) {
			PlayerVariables original = event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
			PlayerVariables clone = event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
			clone.copyFrom(original);
		}
	}

	public static class PlayerVariables {
		public String Race = "";
		public double AbilityBar = 1;
		public double Power = 0;
		public double PowerExp = 0;
		public double Age = 0;
		public double SkillPoints = 0;
		public double MaximumMoves = 1;
		public double Cooldown1 = 0;
		public double Cooldown2 = 0;
		public double Cooldown3 = 0;
		public double Cooldown4 = 0;
		public double Cooldown5 = 0;
		public double InputDelay = 0;
		public boolean KeyHeld = false;
		public String MoveSelected = "";
		public boolean PlayerFlying = false;
		public String FlightDirection = "";

		public void syncPlayerVariables(Entity entity) {
			if (entity instanceof ServerPlayer serverPlayer)
				InvincibleMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(this, entity.m_19879_()));
		}

		public Tag writeNBT() {
			CompoundTag nbt = new CompoundTag();
			nbt.m_128359_("Race", Race);
			nbt.m_128347_("AbilityBar", AbilityBar);
			nbt.m_128347_("Power", Power);
			nbt.m_128347_("PowerExp", PowerExp);
			nbt.m_128347_("Age", Age);
			nbt.m_128347_("SkillPoints", SkillPoints);
			nbt.m_128347_("MaximumMoves", MaximumMoves);
			nbt.m_128347_("Cooldown1", Cooldown1);
			nbt.m_128347_("Cooldown2", Cooldown2);
			nbt.m_128347_("Cooldown3", Cooldown3);
			nbt.m_128347_("Cooldown4", Cooldown4);
			nbt.m_128347_("Cooldown5", Cooldown5);
			nbt.m_128347_("InputDelay", InputDelay);
			nbt.m_128379_("KeyHeld", KeyHeld);
			nbt.m_128359_("MoveSelected", MoveSelected);
			nbt.m_128379_("PlayerFlying", PlayerFlying);
			nbt.m_128359_("FlightDirection", FlightDirection);
			return nbt;
		}

		public void readNBT(Tag tag) {
			CompoundTag nbt = (CompoundTag) tag;
			Race = nbt.m_128461_("Race");
			AbilityBar = nbt.m_128459_("AbilityBar");
			Power = nbt.m_128459_("Power");
			PowerExp = nbt.m_128459_("PowerExp");
			Age = nbt.m_128459_("Age");
			SkillPoints = nbt.m_128459_("SkillPoints");
			MaximumMoves = nbt.m_128459_("MaximumMoves");
			Cooldown1 = nbt.m_128459_("Cooldown1");
			Cooldown2 = nbt.m_128459_("Cooldown2");
			Cooldown3 = nbt.m_128459_("Cooldown3");
			Cooldown4 = nbt.m_128459_("Cooldown4");
			Cooldown5 = nbt.m_128459_("Cooldown5");
			InputDelay = nbt.m_128459_("InputDelay");
			KeyHeld = nbt.m_128471_("KeyHeld");
			MoveSelected = nbt.m_128461_("MoveSelected");
			PlayerFlying = nbt.m_128471_("PlayerFlying");
			FlightDirection = nbt.m_128461_("FlightDirection");
		}

		// The base fields only; the client copy and clonePlayer use it.
		void copyFrom(PlayerVariables other) {
			Race = other.Race;
			AbilityBar = other.AbilityBar;
			Power = other.Power;
			PowerExp = other.PowerExp;
			Age = other.Age;
			SkillPoints = other.SkillPoints;
			MaximumMoves = other.MaximumMoves;
			Cooldown1 = other.Cooldown1;
			Cooldown2 = other.Cooldown2;
			Cooldown3 = other.Cooldown3;
			Cooldown4 = other.Cooldown4;
			Cooldown5 = other.Cooldown5;
			InputDelay = other.InputDelay;
			KeyHeld = other.KeyHeld;
			MoveSelected = other.MoveSelected;
			PlayerFlying = other.PlayerFlying;
			FlightDirection = other.FlightDirection;
		}
	}

	public static class PlayerVariablesSyncMessage {
		private final int target;
		private final PlayerVariables data;

		public PlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
			this.data = new PlayerVariables();
			this.data.readNBT(buffer.m_130260_());
			this.target = buffer.readInt();
		}

		public PlayerVariablesSyncMessage(PlayerVariables data, int entityid) {
			this.data = data;
			this.target = entityid;
		}

		public static void buffer(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
			buffer.m_130079_((CompoundTag) message.data.writeNBT());
			buffer.writeInt(message.target);
		}

		public static void handler(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				if (!context.getDirection().getReceptionSide().isServer() && Minecraft.m_91087_().f_91073_ != null) {
					Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(message.target);
					PlayerVariables variables = entity == null ? null : entity.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
					if (variables != null)
						variables.copyFrom(message.data);
				}
			});
			context.setPacketHandled(true);
		}
	}
}
