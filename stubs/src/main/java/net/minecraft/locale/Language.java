// Stand-in for Minecraft 1.20.1 (Forge runtime names): en_us translations from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Language {
	private static Language instance;
	private final Map<String, String> entries = new HashMap<>();

	/** getInstance: loads on first use */
	public static Language m_128107_() {
		// Always en_us here, while the game's client swaps in the instance for the chosen
		// language.
		if (instance == null) {
			instance = new Language();
			instance.load();
		}
		return instance;
	}

	/** getOrDefault: the key itself when there is no translation */
	public String m_6834_(String key) {
		return entries.getOrDefault(key, key);
	}

	private void load() {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Enumeration<URL> roots = loader.getResources("assets");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if (root.getProtocol().equals("jar")) {
					String jarUri = root.getPath().substring(0, root.getPath().indexOf("!/"));
					try (JarFile jar = new JarFile(Paths.get(URI.create(jarUri)).toFile())) {
						for (JarEntry e : jar.stream().toList()) {
							if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
								read(jar.getInputStream(e));
							}
						}
					}
				} else if (root.getProtocol().equals("file")) {
					try (Stream<Path> namespaces = Files.list(Paths.get(root.toURI()))) {
						for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
							read(Files.newInputStream(lang));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	private void read(InputStream in) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Map<String, String> map = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
			if (map != null) {
				entries.putAll(map);
			}
		}
	}
}
