// Stand-in mod loader: boots the real Mixin library with the mods' mixin configs, then starts the stand-in game in the transforming class loader.
package standin.loader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
	private static Function<String, String> game;

	private Launcher() {
	}

	/** Boots once per JVM (Mixin's transformer exists once) and returns the game: a typed line in, what the player sees out. */
	@SuppressWarnings("unchecked")
	public static synchronized Function<String, String> start() throws Exception {
		if (game == null) {
			System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
			MixinBootstrap.init();
			for (ModsToml mods : ModsToml.all())
				for (String config : mods.mixinConfigs())
					Mixins.addConfiguration(config);
			StandInPlatformAgent.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
			Thread.currentThread().setContextClassLoader(GameClassLoader.INSTANCE);
			game = (Function<String, String>) Class.forName("standin.game.StandInGame", true, GameClassLoader.INSTANCE)
					.getConstructor().newInstance();
		}
		return game;
	}

	/** Reads commands from standard input (or the file given) and prints what the player sees. */
	public static void main(String[] args) throws Exception {
		Function<String, String> game = start();
		BufferedReader in = new BufferedReader(args.length > 0
				? new InputStreamReader(new java.io.FileInputStream(args[0]), StandardCharsets.UTF_8)
				: new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.strip().equals("quit"))
				break;
			game.apply(line);
		}
	}
}
