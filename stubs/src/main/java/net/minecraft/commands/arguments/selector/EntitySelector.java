// Stand-in for Minecraft 1.20.1 (Forge runtime names): a parsed player target: a name, @s (self) or @p (nearest player).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
	private final String selector;

	public EntitySelector(String selector) {
		this.selector = selector;
	}

	/** findSinglePlayer */
	public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer found = null;
		if (selector.equals("@s")) {
			found = source.m_81373_() instanceof ServerPlayer self ? self : null;
		} else if (selector.equals("@p")) {
			double best = Double.MAX_VALUE;
			for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
				double distance = player.m_20182_().m_82557_(source.m_81371_());
				if (player.m_9236_() == source.m_81372_() && distance < best) {
					best = distance;
					found = player;
				}
			}
		} else {
			// Any other text is looked up as a player name, while the game also resolves a UUID.
			found = source.m_81377_().m_6846_().m_11255_(selector);
		}
		if (found == null) {
			throw new CommandSyntaxException("No player was found");
		}
		return found;
	}
}
