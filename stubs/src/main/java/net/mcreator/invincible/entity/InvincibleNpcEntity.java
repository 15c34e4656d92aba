// Stand-in for the base mod invincible: one plain mob class behind all of its characters.
package net.mcreator.invincible.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class InvincibleNpcEntity extends Mob {
	public InvincibleNpcEntity(EntityType<InvincibleNpcEntity> type, Level world) {
		super(type, world);
	}
}
