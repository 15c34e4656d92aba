// Stand-in for the base mod invincible: opens the galactic map (here it only reports that).
package net.mcreator.invincible.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class OpenGalacticMapProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity instanceof Player player)
			System.out.println("[base] galactic map opened for " + player.m_36316_().getName());
	}
}
