/*
 * An item that runs the normal Item use handling and then tries to open the base mod's galactic
 * map. When level.m_5776_() is false, it finds a procedure class by name and invokes its static
 * execute method with the level, the player's three coordinates and the player. If the class or
 * method cannot be found, or the call throws, the player gets a message instead.
 */
package com.callanor.invincibleconquest.item;

import java.lang.reflect.Method;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class FallbackGalacticMapItem extends Item {
	public FallbackGalacticMapItem() {
		super(new Properties().m_41487_(1).m_41497_(Rarity.COMMON));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		// The superclass result is returned unchanged, whether or not the map opened.
		InteractionResultHolder<ItemStack> result = super.m_7203_(level, player, hand);
		if (!level.m_5776_()) {
			openBaseMap(level, player);
		}
		return result;
	}

	private static void openBaseMap(Level level, Player player) {
		try {
			// The class and method are looked up again on every use; nothing is cached.
			Class<?> procedureType = Class.forName("net.mcreator.invincible.procedures.OpenGalacticMapProcedure");
			Method execute = procedureType.getMethod("execute", LevelAccessor.class, double.class, double.class, double.class, Entity.class);
			execute.invoke(null, level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
		} catch (ReflectiveOperationException exception) {
			player.m_5661_(Component.m_237113_("Galactic map screen is unavailable in the installed base mod."), true);
		}
	}
}
