/*
 * Listens for living-entity deaths and credits the kill to a player, passing the dead entity and
 * that player to MissionServerActions.completeMissionKill; deaths with no creditable player are
 * ignored.
 */
package com.callanor.invincibleconquest.mission;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MissionEventHandler {
	private MissionEventHandler() {
	}

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event) {
		Player player = playerFromDamage(event.getSource());
		if (player != null) {
			MissionServerActions.completeMissionKill(event.getEntity(), player);
		}
	}

	/**
	 * Tries three sources in order and returns the first player found: the m_7639_ entity itself,
	 * the m_19749_ of a projectile from m_7640_, then the m_269323_ of a tamable m_7639_ entity;
	 * otherwise null.
	 */
	private static Player playerFromDamage(DamageSource source) {
		Entity attacker = source.m_7639_();
		if (attacker instanceof Player player) {
			return player;
		}

		Entity direct = source.m_7640_();
		if (direct instanceof Projectile projectile && projectile.m_19749_() instanceof Player projectileOwner) {
			return projectileOwner;
		}

		if (attacker instanceof TamableAnimal tamable && tamable.m_269323_() instanceof Player tamableOwner) {
			return tamableOwner;
		}

		return null;
	}
}
