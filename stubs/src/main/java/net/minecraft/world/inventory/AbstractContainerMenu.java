// Stand-in for Minecraft 1.20.1 (Forge runtime names): the logic side of a container screen.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
	}

	/** quickMoveStack: what a shift-click on the slot moves */
	public abstract ItemStack m_7648_(Player player, int index);

	/** stillValid: whether the player may keep using the menu */
	public abstract boolean m_6875_(Player player);
}
