// Stand-in for the base mod invincible: the (slotless) menu behind the stats screen.
package net.mcreator.invincible.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class StatsMenuMenu extends AbstractContainerMenu {
	public StatsMenuMenu(int id, Inventory inventory) {
		super(null, id);
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		return ItemStack.f_41583_;
	}

	@Override
	public boolean m_6875_(Player player) {
		return true;
	}
}
