// Stand-in for Forge 47: runs code only on one physical side. The stand-in game is a client.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
	private static final Dist DIST = Dist.CLIENT;

	public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
		if (dist == DIST)
			toRun.get().run();
	}
}
