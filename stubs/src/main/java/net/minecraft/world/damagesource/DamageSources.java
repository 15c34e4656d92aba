// Stand-in for Minecraft 1.20.1 (Forge runtime names): factory of the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
	private static DamageSource of(ResourceKey<DamageType> type, Entity direct, Entity causing) {
		return new DamageSource(type, direct, causing);
	}

	/** fall */
	public DamageSource m_268989_() {
		return of(DamageTypes.FALL, null, null);
	}

	/** fellOutOfWorld: the void */
	public DamageSource m_269341_() {
		return of(DamageTypes.f_268724_, null, null);
	}

	/** arrow: shot by the arrow, caused by its owner. */
	public DamageSource m_269418_(AbstractArrow arrow, Entity owner) {
		return of(DamageTypes.ARROW, arrow, owner);
	}

	/** indirectMagic(direct, causing) */
	public DamageSource m_269104_(Entity direct, Entity causing) {
		return of(DamageTypes.INDIRECT_MAGIC, direct, causing);
	}

	/** mobAttack: a pet's or mob's melee hit. */
	public DamageSource mobAttack(LivingEntity mob) {
		return of(DamageTypes.MOB_ATTACK, mob, mob);
	}

	/** playerAttack */
	public DamageSource m_269075_(Player player) {
		return of(DamageTypes.PLAYER_ATTACK, player, player);
	}
}
