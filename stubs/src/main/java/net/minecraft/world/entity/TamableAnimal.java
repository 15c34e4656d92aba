// Stand-in for Minecraft 1.20.1 (Forge runtime names): an animal a player can tame; it is allied with its owner.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends PathfinderMob {
	private UUID ownerUUID;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	/** tame */
	public void m_21828_(Player player) {
		ownerUUID = player.m_20148_();
	}

	/** getOwner: the owning player while it is in this entity's level. */
	public LivingEntity m_269323_() {
		return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
	}

	@Override
	public boolean m_7307_(Entity other) {
		LivingEntity owner = m_269323_();
		if (owner != null && (other == owner || owner.m_7307_(other)))
			return true;
		return super.m_7307_(other);
	}
}
