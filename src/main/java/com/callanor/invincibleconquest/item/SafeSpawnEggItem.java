/*
 * A spawn egg that names its entity by id and looks it up in the entity registry on every call
 * instead of holding a type. When the lookup yields null, both use overrides send the player a
 * message and skip the superclass logic. In that case the type getter and the supplier given to
 * ForgeSpawnEggItem return EntityType.f_20510_ rather than null.
 */
package com.callanor.invincibleconquest.item;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

public class SafeSpawnEggItem extends ForgeSpawnEggItem {
	private final ResourceLocation entityId;

	public SafeSpawnEggItem(ResourceLocation entityId, int backgroundColor, int highlightColor, Item.Properties properties) {
		super(safeSupplier(entityId), backgroundColor, highlightColor, properties);
		this.entityId = entityId;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		// This check runs before super so the parent's spawning path never runs with the
		// substitute type; SUCCESS is returned without spawning anything.
		if (resolvedType() == null) {
			// The context's player may be null, which warnMissing tolerates by doing nothing.
			warnMissing(context.m_43723_(), entityId);
			return InteractionResult.SUCCESS;
		}
		return super.m_6225_(context);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		if (resolvedType() == null) {
			warnMissing(player, entityId);
			// Returns the held stack untouched, with its result chosen by level.m_5776_().
			return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
		}
		return super.m_7203_(level, player, hand);
	}

	@Override
	public EntityType<?> m_43228_(CompoundTag tag) {
		EntityType<?> type = resolvedType();
		// Uses the same substitution as safeSupplier, so both ways of asking for the type agree.
		return type == null ? EntityType.f_20510_ : type;
	}

	private EntityType<? extends Mob> resolvedType() {
		return resolveMob(entityId);
	}

	/**
	 * Resolution happens inside the lambda at each get, so an entity registered after this item
	 * was constructed still resolves.
	 */
	private static Supplier<EntityType<? extends Mob>> safeSupplier(ResourceLocation entityId) {
		return () -> {
			EntityType<? extends Mob> type = resolveMob(entityId);
			return type == null ? EntityType.f_20510_ : type;
		};
	}

	private static EntityType<? extends Mob> resolveMob(ResourceLocation entityId) {
		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(entityId);
		// The cast is unchecked: whatever type the registry returns is passed on as a Mob type.
		return type == null ? null : (EntityType<? extends Mob>) type;
	}

	private static void warnMissing(Player player, ResourceLocation entityId) {
		if (player != null) {
			// The message includes the full id, for example "Entity invincible:cecil is not
			// present ...".
			player.m_5661_(Component.m_237113_("Entity " + entityId + " is not present in this 1.20.1 base mod."), true);
		}
	}
}
