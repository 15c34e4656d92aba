// Stand-in for Minecraft 1.20.1 (Forge runtime names): a packet buffer over a netty ByteBuf (varints, strings, ids, NBT).
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps a ByteBuf, where the game's class extends ByteBuf, so only the methods shown exist.
 */
public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public FriendlyByteBuf writeInt(int v) {
		source.writeInt(v);
		return this;
	}

	public int readInt() {
		return source.readInt();
	}

	public FriendlyByteBuf writeLong(long v) {
		source.writeLong(v);
		return this;
	}

	public long readLong() {
		return source.readLong();
	}

	public FriendlyByteBuf writeFloat(float v) {
		source.writeFloat(v);
		return this;
	}

	public float readFloat() {
		return source.readFloat();
	}

	public FriendlyByteBuf writeDouble(double v) {
		source.writeDouble(v);
		return this;
	}

	public double readDouble() {
		return source.readDouble();
	}

	public FriendlyByteBuf writeBoolean(boolean v) {
		source.writeBoolean(v);
		return this;
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	/** writeVarInt: 7 bits per byte, high bit = more bytes follow */
	public FriendlyByteBuf m_130130_(int value) {
		while ((value & ~0x7F) != 0) {
			source.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	/** readVarInt */
	public int m_130242_() {
		int value = 0;
		for (int shift = 0;; shift += 7) {
			if (shift >= 35) {
				throw new IllegalStateException("VarInt too big");
			}
			byte b = source.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
	}

	/** writeUtf(text, maxLength) */
	public FriendlyByteBuf m_130072_(String text, int maxLength) {
		if (text.length() > maxLength) {
			throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		m_130130_(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	/** writeUtf(text) */
	public FriendlyByteBuf m_130070_(String text) {
		return m_130072_(text, Short.MAX_VALUE);
	}

	/** readUtf(maxLength) */
	public String m_130136_(int maxLength) {
		// Reads without the game's check that the byte length is at most three times maxLength.
		int byteLength = m_130242_();
		String text = source.readCharSequence(byteLength, StandardCharsets.UTF_8).toString();
		if (text.length() > maxLength) {
			throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
		}
		return text;
	}

	/** readUtf() */
	public String m_130277_() {
		return m_130136_(Short.MAX_VALUE);
	}

	/** writeResourceLocation */
	public FriendlyByteBuf m_130085_(ResourceLocation id) {
		return m_130070_(id.toString());
	}

	/** readResourceLocation */
	public ResourceLocation m_130281_() {
		return new ResourceLocation(m_130277_());
	}

	/** writeNbt: a boolean "present" flag, then the compound */
	public FriendlyByteBuf m_130079_(CompoundTag tag) {
		// A boolean flag marks presence here, while the game writes a full NBT root (type byte,
		// empty name), or a single 0 byte for null.
		writeBoolean(tag != null);
		if (tag != null) {
			try {
				tag.m_6434_(new ByteBufOutputStream(source));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return this;
	}

	/** readNbt: null when absent */
	public CompoundTag m_130260_() {
		if (!readBoolean()) {
			return null;
		}
		try {
			return CompoundTag.read(new ByteBufInputStream(source));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
