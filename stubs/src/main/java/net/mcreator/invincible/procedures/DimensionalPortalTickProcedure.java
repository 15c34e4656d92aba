// Stand-in for the base mod invincible: a dimensional portal's entry delay and lifetime count down each tick.
package net.mcreator.invincible.procedures;

import net.mcreator.invincible.entity.DimensionalPortalEntity;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

public class DimensionalPortalTickProcedure {
	// Despawn 0 means the portal stays; a positive value counts down to its removal.
	public static void execute(Entity entity) {
		if (entity instanceof DimensionalPortalEntity portal && !portal.m_9236_().m_5776_()) {
			SynchedEntityData data = portal.m_20088_();
			int delay = data.m_135370_(DimensionalPortalEntity.DATA_DelayEnter);
			if (delay > 0)
				data.m_135381_(DimensionalPortalEntity.DATA_DelayEnter, delay - 1);
			int despawn = data.m_135370_(DimensionalPortalEntity.DATA_Despawn);
			if (despawn > 0) {
				data.m_135381_(DimensionalPortalEntity.DATA_Despawn, despawn - 1);
				if (despawn == 1)
					portal.m_146870_();
			}
		}
	}
}
