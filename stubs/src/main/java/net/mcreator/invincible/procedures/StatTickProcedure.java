// Stand-in for the base mod invincible: per-tick player stats (move slots by race, cooldowns counting down).
package net.mcreator.invincible.procedures;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = InvincibleMod.MODID)
public class StatTickProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_())
			execute(event, event.player.m_9236_(), event.player.m_20185_(), event.player.m_20186_(), event.player.m_20189_(), event.player);
	}

	public static void execute(Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		InvincibleModVariables.PlayerVariables vars = entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new InvincibleModVariables.PlayerVariables());
		double moves = vars.MaximumMoves;
		if ("Portal".equals(vars.Race)) {
			moves = 2.0D;
		} else if ("Beast".equals(vars.Race)) {
			moves = 4;
		}
		boolean changed = moves != vars.MaximumMoves;
		vars.MaximumMoves = moves;
		if (vars.Cooldown1 > 0) {
			vars.Cooldown1 = vars.Cooldown1 - 1;
			changed = true;
		}
		if (vars.Cooldown2 > 0) {
			vars.Cooldown2 = vars.Cooldown2 - 1;
			changed = true;
		}
		if (vars.Cooldown3 > 0) {
			vars.Cooldown3 = vars.Cooldown3 - 1;
			changed = true;
		}
		if (vars.Cooldown4 > 0) {
			vars.Cooldown4 = vars.Cooldown4 - 1;
			changed = true;
		}
		if (vars.Cooldown5 > 0) {
			vars.Cooldown5 = vars.Cooldown5 - 1;
			changed = true;
		}
		if (vars.InputDelay > 0) {
			vars.InputDelay = vars.InputDelay - 1;
			changed = true;
		}
		if (changed)
			vars.syncPlayerVariables(entity);
	}
}
