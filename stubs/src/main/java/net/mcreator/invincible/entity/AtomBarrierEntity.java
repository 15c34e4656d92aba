// Stand-in for the base mod invincible: Atom Eve's barrier, an owned entity that vanishes after a short life.
package net.mcreator.invincible.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class AtomBarrierEntity extends TamableAnimal {
	private static final int LIFE_TICKS = 200;

	public AtomBarrierEntity(EntityType<AtomBarrierEntity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().m_5776_() && f_19797_ >= LIFE_TICKS)
			m_146870_();
	}
}
