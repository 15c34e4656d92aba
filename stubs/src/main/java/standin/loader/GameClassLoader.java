// Stand-in mod loader: loads the game, Forge, the base mod and the addons itself, passing every class through the Mixin transformer.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public final class GameClassLoader extends ClassLoader {
	/** Packages this loader defines itself; everything else (JDK, Mixin, ASM, libraries, this loader) comes from the parent. */
	private static final List<String> OWN = List.of("net.minecraft.", "net.minecraftforge.", "net.mcreator.", "com.mojang.", "com.callanor.", "standin.game.");
	public static final GameClassLoader INSTANCE = new GameClassLoader(GameClassLoader.class.getClassLoader());

	static {
		registerAsParallelCapable();
	}

	private GameClassLoader(ClassLoader parent) {
		super("standin-game", parent);
	}

	private static boolean own(String name) {
		return OWN.stream().anyMatch(name::startsWith);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!own(name))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = originalBytes(name);
				if (bytes == null)
					throw new ClassNotFoundException(name);
				bytes = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve)
				resolveClass(loaded);
			return loaded;
		}
	}

	/** The class file as compiled, before any mixin. */
	byte[] originalBytes(String name) {
		URL url = getParent().getResource(name.replace('.', '/') + ".class");
		if (url == null)
			return null;
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
