// Stand-in for Minecraft 1.20.1 (Forge runtime names): a stack of items with a count and optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	/** EMPTY */
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
	}

	/** getItem: null for the empty stack */
	public Item m_41720_() {
		return item;
	}

	/** isEmpty */
	public boolean m_41619_() {
		return item == null || count <= 0;
	}

	/** getCount */
	public int m_41613_() {
		return m_41619_() ? 0 : count;
	}

	/** setCount */
	public void m_41764_(int count) {
		this.count = count;
	}

	/** grow */
	public void m_41769_(int amount) {
		count += amount;
	}

	/** shrink */
	public void m_41774_(int amount) {
		count -= amount;
	}

	/** getMaxStackSize */
	public int m_41741_() {
		return item == null ? 64 : item.m_41459_();
	}

	/** getTag: may be null */
	public CompoundTag m_41783_() {
		return tag;
	}

	/** copy */
	public ItemStack m_41777_() {
		ItemStack copy = new ItemStack(item, count);
		copy.tag = tag == null ? null : tag.m_6426_();
		return copy;
	}

	/** isSameItemSameTags: stackable with each other */
	public static boolean m_150942_(ItemStack a, ItemStack b) {
		return a.item == b.item && Objects.equals(a.tag, b.tag);
	}

	@Override
	public String toString() {
		return m_41619_() ? "0 air" : count + " " + item;
	}
}
