// Stand-in for Minecraft 1.20.1 (Forge runtime names): a level of the integrated server.
package net.minecraft.server.level;

import java.util.Locale;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements ServerLevelAccessor {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false, server.m_129900_());
		this.server = server;
	}

	@Override
	public MinecraftServer m_7654_() {
		return server;
	}

	/**
	 * sendParticles: recorded as "particle <type and options> x<count> at x y z spread dx dy dz speed s";
	 * returns how many players of this level are within 32 blocks (those who would see them).
	 */
	public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		fx.add(String.format(Locale.ROOT, "particle %s x%d at %.2f %.2f %.2f spread %.2f %.2f %.2f speed %.2f", particle, count, x, y, z, dx, dy, dz, speed));
		int seen = 0;
		for (ServerPlayer player : server.m_6846_().m_11314_())
			if (player.m_9236_() == this && player.m_20182_().m_82557_(new Vec3(x, y, z)) < 1024.0D)
				seen++;
		return seen;
	}
}
