// Stand-in for Minecraft 1.20.1 (Forge runtime names): the server's command dispatcher, vanilla /gamerule, and running typed commands.
package net.minecraft.commands;

import org.slf4j.Logger;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
	private static final Logger LOGGER = LogUtils.getLogger();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/** Registers the vanilla commands, then lets mods add theirs through Forge's RegisterCommandsEvent. */
	public Commands() {
		// Only /gamerule exists here. It takes the rule name as a word and only true or false as a
		// value, unlike the game, which registers many commands and gives each rule its own
		// literal and value type.
		dispatcher.register(m_82127_("gamerule").requires(source -> source.m_6761_(2))
				.then(m_82129_("rule", StringArgumentType.word())
						.suggests((context, builder) -> SharedSuggestionProvider.m_82967_(GameRules.ruleNames().toArray(new String[0]), builder))
						.executes(context -> gameRule(context, null))
						.then(m_82129_("value", BoolArgumentType.bool())
								.executes(context -> gameRule(context, BoolArgumentType.getBool(context, "value"))))));
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	/** literal */
	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	/** argument */
	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	/** getDispatcher */
	public CommandDispatcher<CommandSourceStack> m_82094_() {
		return dispatcher;
	}

	/** Runs "/command args" as the source; failures are sent to it ("[error] ..."). Returns the command's result, 0 on failure. */
	public int performPrefixedCommand(CommandSourceStack source, String command) {
		String input = command.startsWith("/") ? command.substring(1) : command;
		try {
			return dispatcher.execute(input, source);
		} catch (CommandSyntaxException e) {
			source.m_81352_(Component.m_237113_(e.getMessage()));
			if (e.getContext() != null) {
				source.m_81352_(Component.m_237113_(e.getContext()));
			}
		} catch (RuntimeException e) {
			LOGGER.error("Command exception: /{}", input, e);
			source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
		}
		return 0;
	}

	// Shows the rule's value, or sets it when a value is given.
	private static int gameRule(CommandContext<CommandSourceStack> context, Boolean value) throws CommandSyntaxException {
		String name = StringArgumentType.getString(context, "rule");
		GameRules.Value<?> rule = context.getSource().m_81377_().m_129900_().getRule(name);
		if (rule == null) {
			throw new CommandSyntaxException("Unknown game rule: " + name);
		}
		if (value == null) {
			// Feedback is literal English here, where the game sends translatable messages.
			context.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + name + " is currently set to: " + rule.m_5831_()), false);
			return 1;
		}
		if (!rule.setFrom(value.toString())) {
			throw new CommandSyntaxException("Invalid value for game rule " + name + ": " + value);
		}
		context.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + name + " is now set to: " + rule.m_5831_()), true);
		return 1;
	}
}
