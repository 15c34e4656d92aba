// Stand-in for Minecraft 1.20.1 (Forge runtime names): an item stack lying in the world; it falls to the ground.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.f_41583_;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.f_20461_, level);
		m_7678_(x, y, z, 0.0F, 0.0F);
		item = stack;
	}

	/** tick: gravity 0.04 and drag 0.98 until it rests on the ground. */
	@Override
	public void m_8119_() {
		super.m_8119_();
		move(m_20184_());
		Vec3 v = m_20184_();
		m_20256_(m_20096_() ? Vec3.f_82478_ : new Vec3(v.f_82479_ * 0.98D, (v.f_82480_ - 0.04D) * 0.98D, v.f_82481_ * 0.98D));
	}
}
