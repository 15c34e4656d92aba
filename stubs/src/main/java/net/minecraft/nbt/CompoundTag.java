// Stand-in for Minecraft 1.20.1 (Forge runtime names): a named map of NBT values (numbers, strings, nested compounds).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores only byte, int, long, float, double, string and compound values, while the game's tag
 * also holds shorts, lists and arrays.
 */
public class CompoundTag implements Tag {
	// Values are Byte, Integer, Long, Float, Double, String or CompoundTag.
	private final Map<String, Object> values = new LinkedHashMap<>();

	private Object value(String key) {
		return values.get(key);
	}

	private Number number(String key) {
		return value(key) instanceof Number n ? n : 0;
	}

	private static byte typeOf(Object v) {
		if (v instanceof Byte) return TAG_BYTE;
		if (v instanceof Integer) return TAG_INT;
		if (v instanceof Long) return TAG_LONG;
		if (v instanceof Float) return TAG_FLOAT;
		if (v instanceof Double) return TAG_DOUBLE;
		if (v instanceof String) return TAG_STRING;
		return v instanceof CompoundTag ? TAG_COMPOUND : 0;
	}

	/** putInt */
	public void m_128405_(String key, int v) {
		values.put(key, v);
	}

	/** putFloat */
	public void m_128350_(String key, float v) {
		values.put(key, v);
	}

	/** putDouble */
	public void m_128347_(String key, double v) {
		values.put(key, v);
	}

	/** putString */
	public void m_128359_(String key, String v) {
		values.put(key, v);
	}

	/** putBoolean: stored as a byte, like the game */
	public void m_128379_(String key, boolean v) {
		values.put(key, (byte) (v ? 1 : 0));
	}

	/** getInt */
	public int m_128451_(String key) {
		return number(key).intValue();
	}

	/** getFloat */
	public float m_128457_(String key) {
		return number(key).floatValue();
	}

	/** getDouble */
	public double m_128459_(String key) {
		return number(key).doubleValue();
	}

	/** getBoolean */
	public boolean m_128471_(String key) {
		return number(key).byteValue() != 0;
	}

	/** getString: "" when absent or not a string */
	public String m_128461_(String key) {
		return value(key) instanceof String s ? s : "";
	}

	/** contains(key) */
	public boolean isEmpty() {
		return values.isEmpty();
	}

	/** merge: copies every value of other into this tag. */
	public CompoundTag merge(CompoundTag other) {
		// Nested compounds are replaced whole here, while the game merges them key by key.
		values.putAll(other.values);
		return this;
	}

	public boolean m_128441_(String key) {
		return values.containsKey(key);
	}

	/** remove */
	public void m_128473_(String key) {
		values.remove(key);
	}

	@Override
	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag c ? c.m_6426_() : v));
		return copy;
	}

	/** write: each entry as type byte, UTF name, value; ends with a 0 byte */
	public void m_6434_(DataOutput out) throws IOException {
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object v = e.getValue();
			out.writeByte(typeOf(v));
			out.writeUTF(e.getKey());
			switch (typeOf(v)) {
				case TAG_BYTE -> out.writeByte((Byte) v);
				case TAG_INT -> out.writeInt((Integer) v);
				case TAG_LONG -> out.writeLong((Long) v);
				case TAG_FLOAT -> out.writeFloat((Float) v);
				case TAG_DOUBLE -> out.writeDouble((Double) v);
				case TAG_STRING -> out.writeUTF((String) v);
				default -> ((CompoundTag) v).m_6434_(out);
			}
		}
		out.writeByte(0);
	}

	/**
	 * Reads without the game's size and depth accounting, so nesting of any depth is followed.
	 */
	public static CompoundTag read(DataInput in) throws IOException {
		CompoundTag tag = new CompoundTag();
		for (byte type = in.readByte(); type != 0; type = in.readByte()) {
			String key = in.readUTF();
			tag.values.put(key, switch (type) {
				case TAG_BYTE -> in.readByte();
				case TAG_INT -> in.readInt();
				case TAG_LONG -> in.readLong();
				case TAG_FLOAT -> in.readFloat();
				case TAG_DOUBLE -> in.readDouble();
				case TAG_STRING -> in.readUTF();
				default -> read(in);
			});
		}
		return tag;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && c.values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	/** SNBT-like text, e.g. {a:1,b:2.0d,c:"x"} */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		values.forEach((k, v) -> {
			if (sb.length() > 1) sb.append(',');
			sb.append(k).append(':');
			switch (typeOf(v)) {
				case TAG_BYTE -> sb.append(v).append('b');
				case TAG_LONG -> sb.append(v).append('L');
				case TAG_FLOAT -> sb.append(v).append('f');
				case TAG_DOUBLE -> sb.append(v).append('d');
				case TAG_STRING -> sb.append('"').append(((String) v).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
				default -> sb.append(v);
			}
		});
		return sb.append('}').toString();
	}
}
