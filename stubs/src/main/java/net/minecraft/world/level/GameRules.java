// Stand-in for Minecraft 1.20.1 (Forge runtime names): game rules: keys registered globally, one value per key in each GameRules.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

public class GameRules {
	private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
	private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

	/** register: a new rule key; names are unique. */
	public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
		Key<T> key = new Key<>(name, category);
		for (Key<?> existing : TYPES.keySet())
			if (existing.m_46328_().equals(name))
				throw new IllegalStateException("Duplicate game rule registration for " + name);
		TYPES.put(key, type);
		return key;
	}

	/** The names of all registered rules, sorted (for the /gamerule command). */
	public static Set<String> ruleNames() {
		Set<String> names = new TreeSet<>();
		TYPES.keySet().forEach(key -> names.add(key.m_46328_()));
		return names;
	}

	/** getRule: the value of a key; a key registered after this instance was made starts at its default. */
	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T m_46170_(Key<T> key) {
		return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).factory.get());
	}

	/** The value of the rule with this name, or null for an unknown name. */
	public Value<?> getRule(String name) {
		for (Key<?> key : TYPES.keySet())
			if (key.m_46328_().equals(name))
				return rules.computeIfAbsent(key, k -> TYPES.get(k).factory.get());
		return null;
	}

	public boolean m_46207_(Key<BooleanValue> key) {
		return m_46170_(key).m_46223_();
	}

	public enum Category {
		PLAYER
	}

	public static final class Key<T extends Value<T>> {
		private final String id;
		private final Category category;

		Key(String id, Category category) {
			this.id = id;
			this.category = category;
		}

		public String m_46328_() {
			return id;
		}
	}

	public static class Type<T extends Value<T>> {
		private final Supplier<T> factory;

		Type(Supplier<T> factory) {
			this.factory = factory;
		}
	}

	public abstract static class Value<T extends Value<T>> {
		/** serialize: the value as the /gamerule command shows it. */
		public abstract String m_5831_();

		/** Sets the value from command text; false when the text is not a valid value. */
		public abstract boolean setFrom(String text);
	}

	public static class BooleanValue extends Value<BooleanValue> {
		private boolean value;

		BooleanValue(boolean value) {
			this.value = value;
		}

		/** create: a boolean rule type with this default. */
		public static Type<BooleanValue> m_46250_(boolean defaultValue) {
			return new Type<>(() -> new BooleanValue(defaultValue));
		}

		public boolean m_46223_() {
			return value;
		}

		@Override
		public String m_5831_() {
			return Boolean.toString(value);
		}

		@Override
		public boolean setFrom(String text) {
			if (!text.equals("true") && !text.equals("false"))
				return false;
			value = Boolean.parseBoolean(text);
			return true;
		}
	}
}
