// Stand-in mod loader (Forge's part): finds the mods by their mods.toml, constructs each @Mod class with its own
// mod bus, registers the @Mod.EventBusSubscriber classes for the client side and fires the loading events.
package standin.game;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import standin.loader.ModsToml;

final class ModLoader {
	private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
	private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

	/** Mod id to its bus, in loading order. */
	final Map<String, IEventBus> buses = new LinkedHashMap<>();

	void load() throws Exception {
		List<ModsToml> files = new ArrayList<>(ModsToml.all());
		Map<String, List<String>> annotated = new LinkedHashMap<>();
		while (!files.isEmpty()) {
			// A mod is loaded once every mod it depends on that is present here has been loaded.
			ModsToml next = files.stream().filter(f -> f.dependencies().stream()
					.allMatch(d -> buses.containsKey(d) || files.stream().noneMatch(o -> o.modIds().contains(d))))
					.findFirst().orElse(files.get(0));
			files.remove(next);
			scan(next.location(), annotated);
			for (String modId : next.modIds())
				construct(modId, annotated);
		}
	}

	private void construct(String modId, Map<String, List<String>> annotated) throws Exception {
		IEventBus bus = new EventBus();
		buses.put(modId, bus);
		FMLJavaModLoadingContext.setModEventBus(bus);
		for (String name : annotated.getOrDefault(MOD, List.of())) {
			Class<?> type = Class.forName(name, true, getClass().getClassLoader());
			if (type.getAnnotation(Mod.class).value().equals(modId))
				type.getConstructor().newInstance();
		}
		for (String name : annotated.getOrDefault(SUBSCRIBER, List.of())) {
			Class<?> type = Class.forName(name, true, getClass().getClassLoader());
			Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
			if (subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT))
				subscriber.bus().bus().get().register(type);
		}
		System.out.println("Loaded mod " + modId);
	}

	/** Posts an event on every mod bus, as FML does for its loading events. */
	<E extends Event> E postOnModBuses(E event) {
		buses.values().forEach(bus -> bus.post(event));
		return event;
	}

	/** Finds the classes carrying @Mod or @Mod.EventBusSubscriber in the folder or jar holding this mods.toml. */
	private static void scan(URL modsToml, Map<String, List<String>> annotated) throws IOException, URISyntaxException {
		List<byte[]> classes = new ArrayList<>();
		if (modsToml.getProtocol().equals("jar")) {
			try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
				for (var entry : jar.stream().filter(e -> e.getName().endsWith(".class")).toList())
					try (InputStream in = jar.getInputStream(entry)) {
						classes.add(in.readAllBytes());
					}
			}
		} else {
			Path root = Path.of(modsToml.toURI()).getParent().getParent();
			try (Stream<Path> paths = Files.walk(root)) {
				for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList())
					classes.add(Files.readAllBytes(path));
			}
		}
		for (byte[] bytes : classes) {
			ClassReader reader = new ClassReader(bytes);
			reader.accept(new ClassVisitor(Opcodes.ASM9) {
				@Override
				public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
					if (descriptor.equals(MOD) || descriptor.equals(SUBSCRIBER))
						annotated.computeIfAbsent(descriptor, d -> new ArrayList<>()).add(reader.getClassName().replace('/', '.'));
					return null;
				}
			}, ClassReader.SKIP_CODE);
		}
	}
}
