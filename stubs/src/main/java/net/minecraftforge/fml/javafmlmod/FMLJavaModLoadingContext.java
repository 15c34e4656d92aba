// Stand-in for Forge 47: gives the mod being constructed its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
	private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
	private static IEventBus currentModBus;

	/** The mod loader calls this before constructing each mod (and before registering its MOD-bus subscribers). */
	public static void setModEventBus(IEventBus bus) {
		currentModBus = bus;
	}

	public static FMLJavaModLoadingContext get() {
		return INSTANCE;
	}

	public IEventBus getModEventBus() {
		if (currentModBus == null)
			throw new IllegalStateException("No mod is being loaded");
		return currentModBus;
	}
}
