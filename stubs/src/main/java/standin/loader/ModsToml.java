// Stand-in mod loader: reads the few mods.toml entries it needs (mod ids, their dependencies and the mixin configs).
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public record ModsToml(URL location, List<String> modIds, List<String> dependencies, List<String> mixinConfigs) {
	public static final String PATH = "META-INF/mods.toml";

	public static List<ModsToml> all() throws IOException {
		List<ModsToml> files = new ArrayList<>();
		for (URL url : Collections.list(ModsToml.class.getClassLoader().getResources(PATH)))
			files.add(read(url));
		return files;
	}

	static ModsToml read(URL url) throws IOException {
		String text;
		try (InputStream in = url.openStream()) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		List<String> modIds = new ArrayList<>();
		List<String> dependencies = new ArrayList<>();
		List<String> mixins = new ArrayList<>();
		String table = "";
		for (String raw : text.split("\n")) {
			String line = raw.strip();
			if (line.startsWith("[")) {
				table = line.replace("[", "").replace("]", "");
				continue;
			}
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq < 0)
				continue;
			String key = line.substring(0, eq).strip();
			// Only a single quote at each end is stripped and any trailing # comment stays in the
			// value, whereas a real TOML parser drops inline comments and unescapes strings.
			String value = line.substring(eq + 1).strip().replaceAll("^\"|\"$", "");
			if (table.equals("mods") && key.equals("modId"))
				modIds.add(value);
			else if (table.startsWith("dependencies") && key.equals("modId"))
				dependencies.add(value);
			else if (table.equals("mixins") && key.equals("config"))
				mixins.add(value);
		}
		return new ModsToml(url, modIds, dependencies, mixins);
	}
}
