// Stand-in for Minecraft 1.20.1 (Forge runtime names): the pig (10 health).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's pig, this one has only its health: no saddle, breeding or AI.
 */
public class Pig extends PathfinderMob {
	public Pig(EntityType<? extends Pig> type, Level level) {
		super(type, level);
		m_21051_(Attributes.f_22276_).m_22100_(10.0D);
		m_21153_(10.0F);
	}
}
