/*
 * Builds the operator-only /skill command tree and carries out its actions on a player's
 * Invincible ability data. register wires each branch to one of four handlers: applyAbility,
 * applySlots, list or available. The add/remove and slots branches build their argument subtrees
 * through shared helpers that take an add flag. Every handler first checks the skill-command
 * gamerule on the source's level and stops with an error message and result 0 when it is off. The
 * handlers that change data write the player capability's fields, call syncPlayerVariables, and
 * only then send feedback.
 */
package com.callanor.invincibleconquest.command;

import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.rule.ReforgedGameRules;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class SkillCommandActions {
	private SkillCommandActions() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The root node is gated by m_6761_(2), so only sources passing that level check can use
		// any branch. "add to"/"remove from" take an explicit target, while plain "add"/"remove"
		// apply to the source's own player.
		dispatcher.register(Commands.m_82127_("skill").requires(source -> source.m_6761_(2))
				.then(Commands.m_82127_("add")
						.then(Commands.m_82127_("to").then(targetAbilityArgument(true)))
						.then(abilityArgument(true)))
				.then(Commands.m_82127_("remove")
						.then(Commands.m_82127_("from").then(targetAbilityArgument(false)))
						.then(abilityArgument(false)))
				.then(Commands.m_82127_("available")
						.executes(SkillCommandActions::available))
				.then(Commands.m_82127_("list").executes(context -> list(context, context.getSource().m_81375_()))
						.then(Commands.m_82129_("target", EntityArgument.m_91466_())
								.executes(context -> list(context, EntityArgument.m_91474_(context, "target")))))
				.then(Commands.m_82127_("slots")
						.then(Commands.m_82127_("add").then(slotAmount(true)))
						.then(Commands.m_82127_("remove").then(slotAmount(false)))));
	}

	/**
	 * The greedy string takes the rest of the input, so multi-word ability names need no quotes.
	 * The add flag is captured in the lambda, so one builder serves both unlocking and locking.
	 */
	private static RequiredArgumentBuilder<CommandSourceStack, String> abilityArgument(boolean add) {
		return Commands.m_82129_("ability", StringArgumentType.greedyString())
				.suggests((context, builder) -> SharedSuggestionProvider.m_82967_(AbilityRegistry.suggestions(), builder))
				.executes(context -> applyAbility(context, context.getSource().m_81375_(), add));
	}

	private static RequiredArgumentBuilder<CommandSourceStack, EntitySelector> targetAbilityArgument(boolean add) {
		return Commands.m_82129_("target", EntityArgument.m_91466_())
				.then(Commands.m_82129_("ability", StringArgumentType.greedyString())
						.suggests((context, builder) -> SharedSuggestionProvider.m_82967_(AbilityRegistry.suggestions(), builder))
						.executes(context -> applyAbility(context, EntityArgument.m_91474_(context, "target"), add)));
	}

	/**
	 * The amount is limited to 1..10 at parse time. The target argument is optional and defaults
	 * to the source's player.
	 */
	private static RequiredArgumentBuilder<CommandSourceStack, Integer> slotAmount(boolean add) {
		return Commands.m_82129_("amount", IntegerArgumentType.integer(1, 10))
				.executes(context -> applySlots(context, context.getSource().m_81375_(), add))
				.then(Commands.m_82129_("target", EntityArgument.m_91466_())
						.executes(context -> applySlots(context, EntityArgument.m_91474_(context, "target"), add)));
	}

	/**
	 * Returns 1 whenever the request is valid, even if nothing changed; the feedback then ends in
	 * "(no change)". It returns 0 when the rule is off, the data is missing, or the ability name
	 * is unknown.
	 */
	private static int applyAbility(CommandContext<CommandSourceStack> context, ServerPlayer target, boolean add) {
		CommandSourceStack source = context.getSource();
		if (!ReforgedGameRules.skillCommandEnabled(source.m_81372_())) {
			source.m_81352_(Component.m_237113_("/skill is disabled by gamerule invincibleReforgedSkillCommand."));
			return 0;
		}
		InvincibleModVariables.PlayerVariables vars = variables(target);
		// The capability must also implement AbilityVariablesAccess, because the lock and unlock
		// calls work through that interface.
		if (!(vars instanceof AbilityVariablesAccess access)) {
			source.m_81352_(Component.m_237113_("Target has no Invincible ability data."));
			return 0;
		}

		String rawAbility = StringArgumentType.getString(context, "ability");
		boolean changed;
		String displayedName;
		// The ALL keyword is compared after normalize, so it is matched the same way
		// AbilityRegistry matches ability names. It locks or unlocks every ability, and "changed"
		// is true when at least one entry flipped.
		if (AbilityRegistry.ALL.equals(AbilityRegistry.normalize(rawAbility))) {
			changed = add ? AbilityRegistry.unlockAll(access) > 0 : AbilityRegistry.lockAll(access) > 0;
			displayedName = "all abilities";
			if (add) {
				// Adding raises the slot count to at least the highest ability slot, but never
				// lowers it. Removing leaves the slots unchanged.
				vars.MaximumMoves = Math.max(vars.MaximumMoves, AbilityRegistry.highestSlot());
			}
		} else {
			AbilityRegistry.Ability ability = AbilityRegistry.find(rawAbility).orElse(null);
			if (ability == null) {
				source.m_81352_(Component.m_237113_("Unknown ability: " + rawAbility));
				return 0;
			}
			changed = add ? AbilityRegistry.unlock(access, ability) : AbilityRegistry.lock(access, ability);
			displayedName = ability.displayName();
			if (add) {
				vars.MaximumMoves = Math.max(vars.MaximumMoves, ability.slot());
			}
		}
		vars.syncPlayerVariables(target);
		source.m_288197_(() -> Component.m_237113_((add ? "Unlocked " : "Locked ")
				+ displayedName + " for " + target.m_36316_().getName() + (changed ? "." : " (no change).")), true);
		return 1;
	}

	/**
	 * Slots only need the capability to be present, not AbilityVariablesAccess. The result is
	 * clamped to 0..10: 8 slots plus 5 gives 10, and 2 slots minus 3 gives 0.
	 */
	private static int applySlots(CommandContext<CommandSourceStack> context, ServerPlayer target, boolean add) {
		CommandSourceStack source = context.getSource();
		if (!ReforgedGameRules.skillCommandEnabled(source.m_81372_())) {
			source.m_81352_(Component.m_237113_("/skill is disabled by gamerule invincibleReforgedSkillCommand."));
			return 0;
		}
		InvincibleModVariables.PlayerVariables vars = variables(target);
		if (vars == null) {
			source.m_81352_(Component.m_237113_("Target has no Invincible ability data."));
			return 0;
		}
		int amount = IntegerArgumentType.getInteger(context, "amount");
		double delta = add ? amount : -amount;
		// MaximumMoves is a double, so the clamp is done in doubles and the value is truncated to
		// an int only for display.
		vars.MaximumMoves = Math.max(0.0D, Math.min(10.0D, vars.MaximumMoves + delta));
		vars.syncPlayerVariables(target);
		source.m_288197_(() -> Component.m_237113_("Ability slots for " + target.m_36316_().getName() + ": "
				+ (int)vars.MaximumMoves), true);
		return 1;
	}

	/**
	 * List feedback is sent with false as the second argument, while applyAbility and applySlots
	 * pass true.
	 */
	private static int list(CommandContext<CommandSourceStack> context, ServerPlayer target) {
		CommandSourceStack source = context.getSource();
		if (!ReforgedGameRules.skillCommandEnabled(source.m_81372_())) {
			source.m_81352_(Component.m_237113_("/skill is disabled by gamerule invincibleReforgedSkillCommand."));
			return 0;
		}
		InvincibleModVariables.PlayerVariables vars = variables(target);
		if (vars instanceof AbilityVariablesAccess access) {
			String locks = ReforgedGameRules.abilityLocksEnabled(target) ? "enabled" : "disabled";
			source.m_288197_(() -> Component.m_237113_(target.m_36316_().getName() + " unlocked abilities: "
					+ AbilityRegistry.unlockedDisplayNames(access)
					+ ". Ability locks: " + locks + ". Slots: " + (int)vars.MaximumMoves + "."), false);
			return 1;
		}
		source.m_81352_(Component.m_237113_("Target has no Invincible ability data."));
		return 0;
	}

	private static int available(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		if (!ReforgedGameRules.skillCommandEnabled(source.m_81372_())) {
			source.m_81352_(Component.m_237113_("/skill is disabled by gamerule invincibleReforgedSkillCommand."));
			return 0;
		}
		source.m_288197_(() -> Component.m_237113_("Available abilities: " + AbilityRegistry.availableDisplayNames()), false);
		return 1;
	}

	/**
	 * Returns null when the player has no player-variables capability; each caller treats that as
	 * "no Invincible ability data".
	 */
	private static InvincibleModVariables.PlayerVariables variables(ServerPlayer target) {
		return target.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}
}
