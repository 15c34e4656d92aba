// Stand-in for the base mod invincible: the procedure behind ability key 2.
package net.mcreator.invincible.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class UseAbilityKey2Procedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		AbilityKeyToggle.run(entity, 2);
	}
}
