// Stand-in for Minecraft 1.20.1 (Forge runtime names): what hurt an entity (type, direct and causing entity).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
	private final ResourceKey<DamageType> type;
	private final Entity directEntity;
	private final Entity causingEntity;

	public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
		this.type = type;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	/** getEntity: the entity responsible (e.g. the shooter) */
	public Entity m_7639_() {
		return causingEntity;
	}

	/** getDirectEntity: the entity that touched the victim (e.g. the arrow) */
	public Entity m_7640_() {
		return directEntity;
	}

	/** getSourcePosition: where the direct entity is, null without one */
	public Vec3 m_7270_() {
		return directEntity == null ? null : directEntity.m_20182_();
	}

	/** is(ResourceKey<DamageType>) */
	public boolean m_276093_(ResourceKey<DamageType> key) {
		return type.equals(key);
	}

	@Override
	public String toString() {
		return "DamageSource (" + type.m_135782_() + ")";
	}
}
