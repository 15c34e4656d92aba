// Stand-in for Mojang brigadier: a cursor over the command text that argument types read from.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string, int cursor) {
		this.string = string;
		this.cursor = cursor;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	public CommandSyntaxException error(String message) {
		return new CommandSyntaxException(message, string, cursor);
	}

	/** Everything up to the next space. */
	public String readUnquotedString() {
		int start = cursor;
		// Brigadier ends an unquoted word at any character other than letters, digits and _ - . +;
		// here only a space ends it.
		while (canRead() && string.charAt(cursor) != ' ') {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	/** A "quoted string" (with \" and \\ escapes) or a single word. */
	public String readString() throws CommandSyntaxException {
		// Brigadier also opens a quoted string with a single quote; this stub does not.
		if (!canRead() || string.charAt(cursor) != '"') {
			return readUnquotedString();
		}
		int start = cursor++;
		StringBuilder out = new StringBuilder();
		while (canRead()) {
			char c = string.charAt(cursor++);
			if (c == '\\' && canRead()) {
				out.append(string.charAt(cursor++));
			} else if (c == '"') {
				return out.toString();
			} else {
				out.append(c);
			}
		}
		cursor = start;
		throw error("Unclosed quoted string");
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		String number = readUnquotedString();
		if (number.isEmpty()) {
			throw error("Expected integer");
		}
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			cursor = start;
			throw error("Invalid integer '" + number + "'");
		}
	}

	public boolean readBoolean() throws CommandSyntaxException {
		int start = cursor;
		String value = readUnquotedString();
		if (value.isEmpty()) {
			throw error("Expected bool");
		}
		if (!value.equals("true") && !value.equals("false")) {
			cursor = start;
			throw error("Invalid bool, expected true or false but found '" + value + "'");
		}
		return value.equals("true");
	}
}
