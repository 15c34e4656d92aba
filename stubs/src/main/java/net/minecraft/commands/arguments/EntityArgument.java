// Stand-in for Minecraft 1.20.1 (Forge runtime names): a single-player command argument (name, @s or @p).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
	private EntityArgument() {
	}

	/** player() */
	public static EntityArgument m_91466_() {
		return new EntityArgument();
	}

	/** getPlayer */
	public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
	}

	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		String text = reader.readUnquotedString();
		// Only names, @s and @p parse here, while the game also takes @a, @e, @r, UUIDs and
		// bracketed selector arguments.
		if (text.isEmpty() || text.startsWith("@") && !text.equals("@s") && !text.equals("@p")) {
			reader.setCursor(start);
			throw reader.error(text.isEmpty() ? "Invalid name or UUID" : "Unknown selector type '" + text + "'");
		}
		return new EntitySelector(text);
	}
}
