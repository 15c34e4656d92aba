// The stand-in game: one integrated server and client with one operator player, driven by typed lines; it prints what
// the player would see. The actions are listed in the README.
package standin.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.mojang.authlib.GameProfile;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.client.gui.BookPickerScreen;
import net.mcreator.invincible.client.gui.StatsMenuScreen;
import net.mcreator.invincible.network.FlightMessage;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.mcreator.invincible.network.StatsMenuButtonMessage;
import net.mcreator.invincible.network.UseAbility1Message;
import net.mcreator.invincible.network.UseAbility2Message;
import net.mcreator.invincible.network.UseAbility3Message;
import net.mcreator.invincible.network.UseAbility4Message;
import net.mcreator.invincible.network.UseAbility5Message;
import net.mcreator.invincible.world.inventory.BookPickerMenu;
import net.mcreator.invincible.world.inventory.StatsMenuMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class StandInGame implements Function<String, String> {
	private static final String PLAYER_NAME = "Dev";
	private static final List<String> TABS = List.of("minecraft:spawn_eggs", "minecraft:tools_and_utilities", "invincible:invincible_mobs",
			"invincible:invincible_items");

	private final Minecraft client = Minecraft.m_91087_();
	private final MinecraftServer server;
	private ServerPlayer player;
	private int mouseX, mouseY;

	public StandInGame() throws Exception {
		ModLoader mods = new ModLoader();
		mods.load();
		for (IForgeRegistry<?> registry : ForgeRegistries.all())
			mods.postOnModBuses(new RegisterEvent(registry));
		for (IForgeRegistry<?> registry : ForgeRegistries.all())
			System.out.println("Registry " + registry + ": " + registry.getValues().size() + " entries " + byNamespace(registry));
		SimpleChannel.ALL.forEach(channel -> System.out.println("Channel " + channel));
		for (String tab : TABS) {
			BuildCreativeModeTabContentsEvent event = mods.postOnModBuses(
					new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(tab))));
			System.out.println("Creative tab " + tab + ": " + event.getEntries().stream().map(s -> s.m_41720_().toString()).toList());
		}
		client.loadClient(mods::postOnModBuses);
		System.out.println("Key mappings: " + client.keyMappings.stream().map(k -> k.m_90860_()).toList());
		server = new MinecraftServer();
		System.out.println("Game rules: " + server.m_129900_().ruleNames().stream()
				.map(name -> name + "=" + server.m_129900_().getRule(name).m_5831_()).toList());
		login(null);
	}

	/** Entry counts by namespace, e.g. {invincible=1, mod=2}. */
	private static <V> Map<String, Long> byNamespace(IForgeRegistry<V> registry) {
		return registry.getValues().stream().collect(Collectors.groupingBy(v -> registry.getKey(v).m_135827_(), TreeMap::new, Collectors.counting()));
	}

	/** Runs one typed line and returns what it printed (it is printed as well). */
	@Override
	public String apply(String line) {
		PrintStream console = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new TeeStream(console, captured), true, StandardCharsets.UTF_8));
		try {
			console.println("> " + line);
			run(line.strip());
		} catch (RuntimeException e) {
			System.out.println("[game] " + e);
		} finally {
			System.out.flush();
			System.setOut(console);
		}
		return captured.toString(StandardCharsets.UTF_8);
	}

	private void run(String line) {
		if (line.isEmpty() || line.startsWith("#"))
			return;
		if (line.startsWith("/")) {
			server.m_129892_().performPrefixedCommand(CommandSourceStack.forPlayer(player), line);
			return;
		}
		String[] a = line.split("\\s+");
		switch (a[0]) {
			case "key" -> key(a[1], a.length > 2 ? a[2] : "tap");
			case "op" -> {
				server.playerPermissionLevel = Integer.parseInt(a[1]);
				System.out.println("[game] permission level " + a[1]);
			}
			case "suggest" -> System.out.println("[suggestions] " + String.join(", ", server.m_129892_().m_82094_()
					.getCompletionSuggestions(line.substring(line.indexOf('/') + 1), CommandSourceStack.forPlayer(player))));
			case "sprint" -> player.m_6858_(a[1].equals("on"));
			case "look" -> {
				player.m_146922_(Float.parseFloat(a[1]));
				player.m_146926_(Float.parseFloat(a[2]));
			}
			case "tp" -> player.m_8999_(a.length > 4 ? level(a[4]) : player.m_284548_(), d(a[1]), d(a[2]), d(a[3]), player.m_146908_(), player.m_146909_());
			case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
			case "summon" -> summon(a);
			case "hurt" -> hurt(a[1].equals("self") ? player : entity(a[1]), Float.parseFloat(a[2]), Arrays.copyOfRange(a, 3, a.length));
			case "kill" -> hurt(entity(a[1]), Float.MAX_VALUE, Arrays.copyOfRange(a, 2, a.length));
			case "effect" -> {
				((LivingEntity) entity(a[1])).m_7292_(new MobEffectInstance(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(a[2])), 600, Integer.parseInt(a[3])));
				System.out.println("[game] " + a[2] + " on " + a[1]);
			}
			case "set" -> setVariable(a[1], line.substring(line.indexOf(a[1]) + a[1].length()).strip());
			case "creative", "survival", "spectator" -> {
				boolean creative = a[0].equals("creative");
				player.spectator = a[0].equals("spectator");
				player.m_150110_().f_35937_ = creative;
				player.m_150110_().f_35935_ = creative || player.spectator;
				player.m_150110_().f_35934_ = creative || player.spectator;
				System.out.println("[game] " + a[0] + " mode");
			}
			case "stats" -> client.m_91152_(new StatsMenuScreen(new StatsMenuMenu(0, client.f_91074_.m_150109_()), client.f_91074_.m_150109_(), Component.m_237113_("Stats")));
			case "book" -> client.m_91152_(new BookPickerScreen(new BookPickerMenu(0, client.f_91074_.m_150109_()), client.f_91074_.m_150109_(), Component.m_237113_("Book Picker")));
			case "press" -> pressKey(a[1]);
			case "button" -> InvincibleMod.PACKET_HANDLER.sendToServer(new StatsMenuButtonMessage(Integer.parseInt(a[1]), 0, 0, 0));
			case "click" -> {
				mouseX = Integer.parseInt(a[1]);
				mouseY = Integer.parseInt(a[2]);
				System.out.println("[game] click " + (client.click(mouseX, mouseY, a.length > 3 ? Integer.parseInt(a[3]) : 0) ? "taken" : "ignored"));
			}
			case "escape" -> client.pressKey(GLFW.GLFW_KEY_ESCAPE);
			case "type" -> line.substring(5).chars().forEach(c -> client.typeChar((char) c));
			case "backspace" -> client.pressKey(GLFW.GLFW_KEY_BACKSPACE);
			case "scroll" -> client.scroll(a.length > 3 ? d(a[2]) : mouseX, a.length > 3 ? d(a[3]) : mouseY, d(a[1]));
			case "screen" -> {
				if (a.length > 2) {
					mouseX = Integer.parseInt(a[1]);
					mouseY = Integer.parseInt(a[2]);
				}
				client.renderScreen(mouseX, mouseY);
			}
			// Unlike the game's /give, which adds the stack to the inventory, this replaces
			// whatever stack is in the selected slot.
			case "give" -> {
				Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
				if (item == null)
					System.out.println("[game] no item " + a[1]);
				else
					player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, new ItemStack(item));
			}
			// Unlike the game's item use, which goes through the player's game mode, checks the
			// item cooldown and puts the returned stack into the hand, this calls the held item's
			// method directly and only prints a value taken from its result.
			case "use" -> System.out.println("[game] use: " + player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_());
			case "useon" -> {
				BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
				UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND,
						new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D), Direction.UP, pos, false));
				System.out.println("[game] use on block: " + player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_6225_(context));
			}
			case "respawn" -> respawn();
			case "relog" -> login(edit(save(), Arrays.copyOfRange(a, 1, a.length)));
			case "save" -> System.out.println("[player data] " + save());
			case "render" -> client.renderEntity(entity(a[1]), 0.0F);
			case "entities" -> entities();
			case "player" -> printPlayer();
			case "particles" -> {
				for (Level level : List.of(player.m_284548_(), client.f_91073_)) {
					level.fx.forEach(fx -> System.out.println("[fx] " + fx));
					level.fx.clear();
				}
			}
			default -> System.out.println("[game] unknown action: " + a[0]);
		}
	}

	/** An ability or flight key, sent to the server as the base mod's key bindings do: type 0 on press, 1 on release. */
	private void key(String key, String how) {
		for (int type : how.equals("press") ? new int[] { 0 } : how.equals("release") ? new int[] { 1 } : new int[] { 0, 1 }) {
			Object message = switch (key) {
				case "1" -> new UseAbility1Message(type, 0);
				case "2" -> new UseAbility2Message(type, 0);
				case "3" -> new UseAbility3Message(type, 0);
				case "4" -> new UseAbility4Message(type, 0);
				case "5" -> new UseAbility5Message(type, 0);
				case "flight" -> new FlightMessage(type, 0);
				default -> throw new IllegalArgumentException("no key " + key);
			};
			InvincibleMod.PACKET_HANDLER.sendToServer(message);
		}
	}

	/** A keyboard key on the client (e.g. K): the open screen gets it, otherwise the key mappings; then a client tick. */
	private void pressKey(String name) {
		int code = glfwKey(name);
		if (code < 0) {
			System.out.println("[game] no key " + name);
			return;
		}
		client.pressKey(code);
		client.tick();
		client.releaseKey(code);
	}

	/** GLFW_KEY_<name> read from GLFW's class file (reading the field itself would load GLFW's native library); -1 if none. */
	private static int glfwKey(String name) {
		ClassNode glfw = new ClassNode();
		try (InputStream in = GLFW.class.getResourceAsStream("GLFW.class")) {
			new ClassReader(in).accept(glfw, ClassReader.SKIP_CODE);
		} catch (IOException e) {
			return -1;
		}
		return glfw.fields.stream().filter(f -> f.name.equals("GLFW_KEY_" + name.toUpperCase(Locale.ROOT)) && f.value instanceof Integer)
				.map(f -> (Integer) f.value).findFirst().orElse(-1);
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
			mirrorToClient();
			client.f_91073_.tick();
			client.tick();
		}
		System.out.println("[game] " + ticks + " tick(s)");
	}

	/** Server entities in the player's dimension get a client copy (same id, position and synced data), as tracking does. */
	private void mirrorToClient() {
		// Unlike the game's entity tracking, which only follows entities within a view range and
		// keeps sending their moves and data changes, this copies each non-player entity of the
		// player's dimension once, when the client has no entity with its id. Copies made earlier
		// are not updated here; they are only removed once the server entity is gone.
		ClientLevel clientLevel = client.f_91073_;
		for (Entity entity : clientLevel.m_8583_())
			if (entity != client.f_91074_ && player.m_284548_().m_6815_(entity.m_19879_()) == null)
				clientLevel.removeEntity(entity);
		for (Entity entity : player.m_284548_().m_8583_()) {
			if (entity instanceof net.minecraft.world.entity.player.Player || clientLevel.m_6815_(entity.m_19879_()) != null)
				continue;
			Entity copy = entity.m_6095_().m_20615_(clientLevel);
			if (copy == null)
				continue;
			copy.m_20234_(entity.m_19879_());
			copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
			copy.m_20088_().copyFrom(entity.m_20088_());
			copy.getPersistentData().merge(entity.getPersistentData());
			clientLevel.m_7967_(copy);
		}
	}

	private void summon(String[] a) {
		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
		if (type == null) {
			System.out.println("[game] no entity type " + a[1]);
			return;
		}
		Entity entity = type.m_20615_(player.m_284548_());
		Vec3 at = a.length > 4 ? new Vec3(d(a[2]), d(a[3]), d(a[4])) : player.m_20182_().m_82549_(player.m_20154_().m_82490_(4.0D));
		entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
		String role = a.length > 5 ? a[5] : a.length == 3 ? a[2] : "";
		if (role.equals("target") && entity instanceof Mob mob)
			mob.m_6710_(player);
		if (role.equals("owner") && entity instanceof TamableAnimal pet)
			pet.m_21828_(player);
		player.m_284548_().m_7967_(entity);
		System.out.println("[game] summoned " + a[1] + " #" + entity.m_19879_());
	}

	/** Damage from the player, its arrow, a pet or any mob (by entity number), or the void. */
	private void hurt(Entity target, float amount, String[] by) {
		ServerLevel level = player.m_284548_();
		DamageSource source = switch (by.length == 0 ? "player" : by[0]) {
			case "arrow" -> level.m_269111_().m_269418_(new Arrow(level, player), player);
			case "pet", "by" -> level.m_269111_().mobAttack((LivingEntity) entity(by[1]));
			case "void" -> level.m_269111_().fellOutOfWorld();
			default -> level.m_269111_().m_269075_(player);
		};
		System.out.println("[game] hurt #" + target.m_19879_() + ": " + target.m_6469_(source, amount));
	}

	private void setVariable(String name, String value) {
		InvincibleModVariables.PlayerVariables variables = variables(player);
		try {
			Field field = variables.getClass().getField(name);
			field.set(variables, field.getType() == double.class ? Double.parseDouble(value)
					: field.getType() == boolean.class ? Boolean.parseBoolean(value) : value);
		} catch (ReflectiveOperationException e) {
			System.out.println("[game] no variable " + name);
			return;
		}
		variables.syncPlayerVariables(player);
		System.out.println("[game] " + name + " = " + value);
	}

	/** The saved data with each key=value replaced (a whole number is stored as an int, anything else as a string), as an NBT editor would. */
	private static CompoundTag edit(CompoundTag saved, String[] edits) {
		for (String edit : edits) {
			String key = edit.substring(0, edit.indexOf('=')), value = edit.substring(edit.indexOf('=') + 1);
			if (value.matches("-?\\d+"))
				saved.m_128405_(key, Integer.parseInt(value));
			else
				saved.m_128359_(key, value);
		}
		return saved;
	}

	private CompoundTag save() {
		return (CompoundTag) variables(player).writeNBT();
	}

	/** Joins the player (again); saved data, when given, is read back before the login sync. */
	private void login(CompoundTag saved) {
		ServerPlayer old = player;
		if (old != null)
			removePlayer(old);
		player = new ServerPlayer(server, old == null ? server.m_129783_() : old.m_284548_(), new GameProfile(
				java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)), PLAYER_NAME));
		if (saved != null)
			variables(player).readNBT(saved);
		addPlayer(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		System.out.println("[game] " + PLAYER_NAME + " joined as #" + player.m_19879_());
	}

	/** Respawn: a new player object with the same id gets the old one's data through Forge's Clone event. */
	private void respawn() {
		// Unlike the game's respawn, which also happens when leaving the End and then passes
		// false, this posts Clone with true every time, whether or not the old player died.
		ServerPlayer old = player;
		removePlayer(old);
		player = new ServerPlayer(server, server.m_129783_(), old.m_36316_());
		player.m_20234_(old.m_19879_());
		addPlayer(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
		System.out.println("[game] respawned");
	}

	private void removePlayer(ServerPlayer old) {
		server.m_6846_().m_11314_().remove(old);
		old.m_284548_().removeEntity(old);
	}

	private void addPlayer(ServerPlayer joined) {
		server.m_6846_().m_11314_().add(joined);
		joined.m_284548_().m_7967_(joined);
		SimpleChannel.clientServerPlayer = () -> player;
		ClientLevel level = new ClientLevel(joined.m_284548_().m_46472_(), server.m_129900_());
		client.join(level, new LocalPlayer(level, joined.m_36316_(), joined.m_19879_(), joined.m_20183_()));
	}

	private void entities() {
		for (Entity entity : player.m_284548_().m_8583_()) {
			StringBuilder text = new StringBuilder("#" + entity.m_19879_() + " " + ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
			if (entity.getCustomName() != null)
				text.append(" \"").append(entity.getCustomName().getString()).append('"');
			text.append(String.format(Locale.ROOT, " at %.1f %.1f %.1f", entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
			if (entity instanceof LivingEntity living)
				text.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
			if (!entity.getPersistentData().isEmpty())
				text.append(" data ").append(entity.getPersistentData());
			if (entity instanceof Mob mob && mob.m_5448_() != null)
				text.append(" target #").append(mob.m_5448_().m_19879_());
			System.out.println("[entity] " + text);
		}
	}

	private void printPlayer() {
		System.out.println(String.format(Locale.ROOT, "[player] #%d %s at %.2f %.2f %.2f in %s, health %.1f, flying %s, sprinting %s", player.m_19879_(),
				PLAYER_NAME, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_9236_().m_46472_().m_135782_(), player.m_21223_(),
				player.m_150110_().f_35935_, player.m_20142_()));
		System.out.println("[player] server data " + save());
		System.out.println("[player] client data " + variables(client.f_91074_).writeNBT());
		System.out.println("[player] hand " + player.m_21120_(InteractionHand.MAIN_HAND));
	}

	private static InvincibleModVariables.PlayerVariables variables(Entity entity) {
		return entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	private Entity entity(String number) {
		Entity entity = player.m_284548_().m_6815_(Integer.parseInt(number.replace("#", "")));
		if (entity == null)
			throw new IllegalArgumentException("no entity " + number);
		return entity;
	}

	private ServerLevel level(String id) {
		return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)));
	}

	private static double d(String text) {
		return Double.parseDouble(text);
	}

	/** Writes to the console and to a capture buffer. */
	private static final class TeeStream extends OutputStream {
		private final OutputStream first, second;

		TeeStream(OutputStream first, OutputStream second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void write(int b) throws java.io.IOException {
			first.write(b);
			second.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws java.io.IOException {
			first.write(b, off, len);
			second.write(b, off, len);
		}
	}
}
