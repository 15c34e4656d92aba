// Stand-in for Minecraft 1.20.1 (Forge runtime names): the registered kind of a container menu.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
