// Stand-in for Minecraft 1.20.1 (Forge runtime names): the client: its player, level, screen, key mappings and entity renderers; no real graphics.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;

public class Minecraft {
	/** The GUI size screens are laid out for (a 1280x720 window at GUI scale 3). */
	public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
	/** Full-bright packed light for entity drawing. */
	private static final int FULL_BRIGHT = 0xF000F0;
	private static Minecraft instance;

	/** player */
	public LocalPlayer f_91074_;
	/** level */
	public ClientLevel f_91073_;
	/** screen */
	public Screen f_91080_;
	/** font */
	public final Font f_91062_ = new Font();
	/** The key mappings mods registered (RegisterKeyMappingsEvent). */
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

	private Minecraft() {
	}

	/** getInstance */
	public static Minecraft m_91087_() {
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	/**
	 * Client start-up, after the mods are constructed: posts the client registration events to the mods
	 * (postToModBuses delivers an event on every mod's bus), bakes the vanilla and registered model layers and builds
	 * the entity renderers, then lets mods add render layers.
	 */
	public void loadClient(Consumer<Event> postToModBuses) {
		postToModBuses.accept(new RegisterKeyMappingsEvent(keyMappings));
		Map<ModelLayerLocation, Supplier<LayerDefinition>> layerSuppliers = new LinkedHashMap<>();
		postToModBuses.accept(new EntityRenderersEvent.RegisterLayerDefinitions(layerSuppliers));
		Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
		layers.put(ModelLayers.f_171162_, LayerDefinition.m_171565_(HumanoidModel.createMesh(), 64, 64));
		layerSuppliers.forEach((location, supplier) -> layers.put(location, supplier.get()));
		EntityModelSet modelSet = new EntityModelSet(layers);
		Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
		postToModBuses.accept(new EntityRenderersEvent.RegisterRenderers(providers));
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(modelSet);
		renderers.clear();
		providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
		postToModBuses.accept(new EntityRenderersEvent.AddLayers(renderers, modelSet));
	}

	/** Joins a world: the client level becomes level, holding a local player with the server player's id. */
	public LocalPlayer join(ClientLevel level, LocalPlayer player) {
		f_91073_ = level;
		f_91074_ = player;
		level.m_7967_(player);
		return player;
	}

	/** setScreen: the old screen is removed, the new one laid out for the GUI size; null closes. */
	public void m_91152_(Screen screen) {
		if (f_91080_ != null)
			f_91080_.m_7861_();
		f_91080_ = screen;
		if (screen != null)
			screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
	}

	/** One client tick: Forge ClientTickEvent START and END (mods read their key mappings there). */
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	/** Draws the current screen with the mouse at (mouseX, mouseY) and prints what it shows. */
	public void renderScreen(int mouseX, int mouseY) {
		if (f_91080_ == null) {
			System.out.println("[screen] none");
			return;
		}
		GuiGraphics graphics = new GuiGraphics();
		f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
		System.out.println("[screen] " + f_91080_.m_96636_().getString());
		graphics.print();
	}

	/** A mouse click on the current screen (button 0 is the left button); false when nothing took it. */
	public boolean click(double x, double y, int button) {
		return f_91080_ != null && f_91080_.m_6375_(x, y, button);
	}

	public boolean scroll(double x, double y, double delta) {
		return f_91080_ != null && f_91080_.m_6050_(x, y, delta);
	}

	public boolean typeChar(char c) {
		return f_91080_ != null && f_91080_.m_5534_(c, 0);
	}

	/** A key press (GLFW key code): it goes to the open screen; without one it presses the key mappings bound to it. */
	public void pressKey(int keyCode) {
		if (f_91080_ != null) {
			f_91080_.m_7933_(keyCode, 0, 0);
			return;
		}
		for (KeyMapping mapping : keyMappings)
			if (mapping.boundTo(keyCode))
				mapping.setDown(true);
	}

	public void releaseKey(int keyCode) {
		for (KeyMapping mapping : keyMappings)
			if (mapping.boundTo(keyCode))
				mapping.setDown(false);
	}

	/** Draws an entity with its type's renderer and prints each render pass ("[render] drew ..."). */
	@SuppressWarnings("unchecked")
	public void renderEntity(Entity entity, float partialTick) {
		EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) renderers.get(entity.m_6095_());
		if (renderer == null) {
			System.out.println("[render] no renderer for " + entity.m_6095_());
			return;
		}
		RecordingBufferSource buffers = new RecordingBufferSource();
		renderer.m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), buffers, FULL_BRIGHT);
		buffers.lines().forEach(line -> System.out.println("[render] " + line));
	}
}
