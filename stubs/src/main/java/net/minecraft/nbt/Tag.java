// Stand-in for Minecraft 1.20.1 (Forge runtime names): an NBT value (only compounds are modelled as objects).
package net.minecraft.nbt;

public interface Tag {
	byte TAG_BYTE = 1;
	byte TAG_INT = 3;
	byte TAG_LONG = 4;
	byte TAG_FLOAT = 5;
	byte TAG_DOUBLE = 6;
	byte TAG_STRING = 8;
	byte TAG_COMPOUND = 10;

	/** copy */
	Tag m_6426_();
}
