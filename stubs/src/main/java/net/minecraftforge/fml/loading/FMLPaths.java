// Stand-in for Forge 47: game folders. The config folder comes from -Dstandin.configDir (default ./config).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR;

	public Path get() {
		return Path.of(System.getProperty("standin.configDir", "./config")).toAbsolutePath().normalize();
	}
}
