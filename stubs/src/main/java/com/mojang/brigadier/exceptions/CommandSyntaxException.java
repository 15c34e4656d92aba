// Stand-in for Mojang brigadier: a command that could not be parsed or run, with the input position of the problem.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) {
		this(message, null, -1);
	}

	public CommandSyntaxException(String message, String input, int cursor) {
		super(message, null, false, false);
		this.input = input;
		this.cursor = cursor;
	}

	/** Position in the input of the problem; -1 when unknown. */
	public int getCursor() {
		return cursor;
	}

	/** The input up to the problem, like "...skill add<--[HERE]"; null when unknown. */
	public String getContext() {
		if (input == null || cursor < 0) {
			return null;
		}
		int cut = Math.min(input.length(), cursor);
		return (cut > 10 ? "..." : "") + input.substring(Math.max(0, cut - 10), cut) + "<--[HERE]";
	}
}
