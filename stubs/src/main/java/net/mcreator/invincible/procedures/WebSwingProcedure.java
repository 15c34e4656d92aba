// Stand-in for the base mod invincible: a web swing throws the player along their look and marks the web active.
package net.mcreator.invincible.procedures;

import net.mcreator.invincible.init.InvincibleModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class WebSwingProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity living))
			return;
		living.m_20256_(living.m_20154_().m_82490_(1.5D).m_82520_(0.0D, 0.4D, 0.0D));
		living.m_7292_(new MobEffectInstance(InvincibleModMobEffects.WEB_ACTIVE.get(), 60, 0, false, false, true));
		System.out.println("[base] web swing for " + (entity instanceof Player p ? p.m_36316_().getName() : "?"));
	}
}
