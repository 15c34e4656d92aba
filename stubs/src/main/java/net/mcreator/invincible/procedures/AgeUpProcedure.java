// Stand-in for the base mod invincible: players age once a second and gain a little power experience.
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
public class AgeUpProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_())
			execute(event, event.player.m_9236_(), event.player.m_20185_(), event.player.m_20186_(), event.player.m_20189_(), event.player);
	}

	public static void execute(Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (entity.f_19797_ % 20 == 0) {
			InvincibleModVariables.PlayerVariables vars = entity.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new InvincibleModVariables.PlayerVariables());
			vars.Age = vars.Age + 1;
			vars.PowerExp = vars.PowerExp + 1;
			vars.syncPlayerVariables(entity);
		}
	}
}
