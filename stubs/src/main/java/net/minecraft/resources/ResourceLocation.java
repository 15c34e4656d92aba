// Stand-in for Minecraft 1.20.1 (Forge runtime names): a namespaced id "namespace:path".
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace;
	private final String path;

	public ResourceLocation(String namespace, String path) {
		if (!valid(namespace, "_-.") || !valid(path, "_-./")) {
			// Minecraft throws ResourceLocationException here, a RuntimeException but not an
			// IllegalArgumentException, so code catching IllegalArgumentException behaves
			// differently there.
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace/path of location: " + namespace + ":" + path);
		}
		this.namespace = namespace;
		this.path = path;
	}

	/** "ns:path", or "path" for the minecraft namespace. */
	public ResourceLocation(String id) {
		this(id.indexOf(':') >= 0 ? (id.indexOf(':') == 0 ? "minecraft" : id.substring(0, id.indexOf(':'))) : "minecraft",
				id.substring(id.indexOf(':') + 1));
	}

	/** tryParse: null for an invalid id */
	public static ResourceLocation m_135820_(String id) {
		try {
			return new ResourceLocation(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static boolean valid(String s, String extra) {
		for (char c : s.toCharArray()) {
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || extra.indexOf(c) >= 0)) {
				return false;
			}
		}
		return true;
	}

	/** getNamespace */
	public String m_135827_() {
		return namespace;
	}

	/** getPath */
	public String m_135815_() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public int compareTo(ResourceLocation o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
