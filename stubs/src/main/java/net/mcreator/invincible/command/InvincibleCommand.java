// Stand-in for the base mod invincible: its command, /invincible race <name>.
package net.mcreator.invincible.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = InvincibleMod.MODID)
public class InvincibleCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("invincible").requires(source -> source.m_6761_(2))
				.then(Commands.m_82127_("race").then(Commands.m_82129_("name", StringArgumentType.word()).executes(InvincibleCommand::setRace))));
	}

	private static int setRace(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		ServerPlayer player = context.getSource().m_81375_();
		String race = StringArgumentType.getString(context, "name");
		InvincibleModVariables.PlayerVariables vars = player.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		if (vars == null)
			return 0;
		vars.Race = race;
		vars.syncPlayerVariables(player);
		context.getSource().m_288197_(() -> Component.m_237113_("Race of " + player.m_36316_().getName() + " set to " + race), false);
		return 1;
	}
}
