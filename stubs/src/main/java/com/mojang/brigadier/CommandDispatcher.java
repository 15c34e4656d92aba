// Stand-in for Mojang brigadier: the command tree; parses input against it, runs the matched command and offers completions.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
	private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
	private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public CommandNode<S> getRoot() {
		return root;
	}

	/** Runs the command (input without the leading slash); the result is the command's return value. */
	public int execute(String input, S source) throws CommandSyntaxException {
		CommandSyntaxException[] error = new CommandSyntaxException[1];
		Match<S> match = parse(root, input, 0, source, new LinkedHashMap<>(), error);
		if (match == null) {
			throw error[0];
		}
		if (match.node.getCommand() == null) {
			throw new CommandSyntaxException(UNKNOWN, input, input.length());
		}
		return match.node.getCommand().run(new CommandContext<>(source, input, match.args));
	}

	private record Match<S>(CommandNode<S> node, Map<String, Object> args) {
	}

	// Depth first, children in registration order; the first parse that uses up the whole input wins.
	// On failure error[0] holds the problem found furthest into the input.
	private Match<S> parse(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> args, CommandSyntaxException[] error) {
		if (cursor >= input.length()) {
			return new Match<>(node, args);
		}
		if (node != root && input.charAt(cursor) != ' ') {
			keep(error, new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, cursor));
			return null;
		}
		int start = node == root ? cursor : cursor + 1;
		// Unlike brigadier, which tries a matching literal ahead of its argument siblings, this
		// stub tries children strictly in registration order, so an earlier argument node can take
		// a word that a literal would match.
		for (CommandNode<S> child : node.getChildren()) {
			if (!child.canUse(source)) {
				continue;
			}
			StringReader reader = new StringReader(input, start);
			Map<String, Object> childArgs = new LinkedHashMap<>(args);
			try {
				if (child.getType() == null) {
					if (!reader.readUnquotedString().equals(child.getName())) {
						continue;
					}
				} else {
					childArgs.put(child.getName(), child.getType().parse(reader));
				}
			} catch (CommandSyntaxException e) {
				keep(error, e);
				continue;
			}
			Match<S> match = parse(child, input, reader.getCursor(), source, childArgs, error);
			if (match != null) {
				return match;
			}
		}
		keep(error, new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", input, start));
		return null;
	}

	private static void keep(CommandSyntaxException[] error, CommandSyntaxException found) {
		if (error[0] == null || found.getCursor() > error[0].getCursor()) {
			error[0] = found;
		}
	}

	/** Completions for the last word of the input: matching literals and the arguments' suggestion providers. */
	public List<String> getCompletionSuggestions(String input, S source) {
		// A plain list is returned at once here, where brigadier gives a future of Suggestions.
		List<String> out = new ArrayList<>();
		suggest(root, input, 0, source, new LinkedHashMap<>(), out);
		return out;
	}

	private void suggest(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> args, List<String> out) {
		if (node != root && (cursor >= input.length() || input.charAt(cursor) != ' ')) {
			return;
		}
		int start = node == root ? cursor : cursor + 1;
		for (CommandNode<S> child : node.getChildren()) {
			if (!child.canUse(source)) {
				continue;
			}
			StringReader reader = new StringReader(input, start);
			if (child.getType() == null) {
				String word = reader.readUnquotedString();
				// Literal names are matched case-sensitively here; brigadier compares lower-cased
				// text.
				if (!reader.canRead() && child.getName().startsWith(word)) {
					out.add(child.getName());
				} else if (word.equals(child.getName())) {
					suggest(child, input, reader.getCursor(), source, args, out);
				}
				continue;
			}
			Map<String, Object> childArgs = new LinkedHashMap<>(args);
			boolean parsed = true;
			try {
				childArgs.put(child.getName(), child.getType().parse(reader));
			} catch (CommandSyntaxException e) {
				parsed = false;
			}
			if (parsed && reader.canRead()) {
				suggest(child, input, reader.getCursor(), source, childArgs, out);
			} else if (child.getCustomSuggestions() != null) {
				try {
					out.addAll(child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, input, args),
							new SuggestionsBuilder(input, start)).join().getList());
				} catch (CommandSyntaxException e) {
					// no completions from this argument
				}
			}
		}
	}
}
