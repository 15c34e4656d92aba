// Stand-in for Minecraft 1.20.1 (Forge runtime names): a component that can get appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
	private final String literal;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder(literal != null ? literal : translate());
		siblings.forEach(s -> sb.append(s.getString()));
		return sb.toString();
	}

	private String translate() {
		String format = Language.m_128107_().m_6834_(key);
		Matcher m = PLACEHOLDER.matcher(format);
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String replacement;
			if (m.group(2).equals("%")) {
				replacement = "%";
			} else {
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				// An index past the args gives empty text in this stub, while Minecraft treats it
				// as a format error and shows the raw format string instead.
				Object arg = index < args.length ? args[index] : "";
				replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
			}
			m.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		return m.appendTail(out).toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
