/*
 * Registers the addon's items through one deferred register: a galactic map item and twenty-eight
 * spawn eggs, each egg pointing at an entity id in the "invincible" namespace with a pair of egg
 * colors. register(bus) hands the register to an event bus, and the RegistryObject fields only
 * hold items once that registration has run. buildCreativeTabContents is the tab-building handler.
 * It places the eggs, in SPAWN_EGGS order, into the vanilla spawn egg tab or the base mod's mob
 * tab. It places the map into the tools tab or the base mod's item tab.
 */
package com.callanor.invincibleconquest.init;

import com.callanor.invincibleconquest.item.FallbackGalacticMapItem;
import com.callanor.invincibleconquest.item.SafeSpawnEggItem;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AddonItems {
	/**
	 * Every item below is registered under this namespace, so ids come out as, for example,
	 * "invincible_conquest_addon:atom_eve_spawn_egg", while the entity each egg targets lives
	 * under "invincible".
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "invincible_conquest_addon");

	public static final RegistryObject<Item> GALACTIC_MAP = REGISTRY.register("galactic_map", FallbackGalacticMapItem::new);
	/**
	 * Each spawnEgg call registers only a supplier. The egg item is built when the register runs,
	 * with the two ints passed on as backgroundColor and then highlightColor.
	 */
	public static final RegistryObject<Item> ATOM_EVE_SPAWN_EGG = spawnEgg("atom_eve_spawn_egg", "atom_eve", 16761827, 16732087);
	public static final RegistryObject<Item> TECH_JACKET_SPAWN_EGG = spawnEgg("tech_jacket_spawn_egg", "tech_jacket", 5336968, 10148351);
	public static final RegistryObject<Item> CONQUEST_SPAWN_EGG = spawnEgg("conquest_spawn_egg", "conquest", 15197142, 10433858);
	public static final RegistryObject<Item> ANISSA_SPAWN_EGG = spawnEgg("anissa_spawn_egg", "anissa", 15128007, 6910582);
	public static final RegistryObject<Item> CECIL_SPAWN_EGG = spawnEgg("cecil_spawn_egg", "cecil", 3555665, 12103846);
	public static final RegistryObject<Item> INVINCIBLE_MARK_SPAWN_EGG = spawnEgg("invincible_mark_spawn_egg", "invincible_mark", 15914045, 3834564);
	public static final RegistryObject<Item> REX_SPLODE_SPAWN_EGG = spawnEgg("rex_splode_spawn_egg", "rex_splode", 15433271, 6960449);
	public static final RegistryObject<Item> DUPLI_KATE_SPAWN_EGG = spawnEgg("dupli_kate_spawn_egg", "dupli_kate", 2106175, 13934943);
	public static final RegistryObject<Item> MULTI_PAUL_SPAWN_EGG = spawnEgg("multi_paul_spawn_egg", "multi_paul", 3028040, 9263941);
	public static final RegistryObject<Item> MAULER_SPAWN_EGG = spawnEgg("mauler_spawn_egg", "mauler", 5471392, 2636368);
	public static final RegistryObject<Item> ANGSTROM_SPAWN_EGG = spawnEgg("angstrom_spawn_egg", "angstrom", 7097475, 13797970);
	public static final RegistryObject<Item> BATTLE_BEAST_SPAWN_EGG = spawnEgg("battle_beast_spawn_egg", "battle_beast", 13947336, 9317934);
	public static final RegistryObject<Item> VILTRUMITE_MALE_SPAWN_EGG = spawnEgg("viltrumite_male_spawn_egg", "viltrumite_male", 13222584, 5199974);
	public static final RegistryObject<Item> VILTRUMITE_FEMALE_SPAWN_EGG = spawnEgg("viltrumite_female_spawn_egg", "viltrumite_female", 14139824, 6306118);
	public static final RegistryObject<Item> FLAXAN_SOLDIER_SPAWN_EGG = spawnEgg("flaxan_soldier_spawn_egg", "flaxan_soldier", 9137978, 3096618);
	public static final RegistryObject<Item> FLAXAN_GUNMAN_SPAWN_EGG = spawnEgg("flaxan_gunman_spawn_egg", "flaxan_gunman", 7758137, 3755314);
	public static final RegistryObject<Item> MARTIAN_SPAWN_EGG = spawnEgg("martian_spawn_egg", "martian", 7119723, 3361590);
	public static final RegistryObject<Item> MARTIAN_SPEARMAN_SPAWN_EGG = spawnEgg("martian_spearman_spawn_egg", "martian_spearman", 5934949, 7493690);
	/**
	 * The entity name does not always mirror the egg name: this egg targets "omniman", not
	 * "omni_man".
	 */
	public static final RegistryObject<Item> OMNI_MAN_SPAWN_EGG = spawnEgg("omni_man_spawn_egg", "omniman", 14606046, 13377069);
	public static final RegistryObject<Item> INVINCIBLE_BLUE_MARK_SPAWN_EGG = spawnEgg("invincible_blue_mark_spawn_egg", "invincible_blue_mark", 5080537, 1909810);
	public static final RegistryObject<Item> OMNI_MARK_SPAWN_EGG = spawnEgg("omni_mark_spawn_egg", "omni_mark", 1053981, 15845691);
	public static final RegistryObject<Item> SINISTER_INVINCIBLE_SPAWN_EGG = spawnEgg("sinister_invincible_spawn_egg", "sinister_invincible", 1447967, 13122620);
	public static final RegistryObject<Item> MOHAWK_INVINCIBLE_SPAWN_EGG = spawnEgg("mohawk_invincible_spawn_egg", "mohawk_invincible", 15782983, 11746107);
	public static final RegistryObject<Item> VEIL_INVINCIBLE_SPAWN_EGG = spawnEgg("veil_invincible_spawn_egg", "veil_invincible", 14144460, 7625861);
	public static final RegistryObject<Item> MASKLESS_INVINCIBLE_SPAWN_EGG = spawnEgg("maskless_invincible_spawn_egg", "maskless_invincible", 15914045, 13210979);
	public static final RegistryObject<Item> FULL_MASK_INVINCIBLE_SPAWN_EGG = spawnEgg("full_mask_invincible_spawn_egg", "full_mask_invincible", 2238001, 12040119);
	public static final RegistryObject<Item> MOON_SPAWN_EGG = spawnEgg("moon_spawn_egg", "moon", 14145488, 7303027);
	public static final RegistryObject<Item> SUN_SPAWN_EGG = spawnEgg("sun_spawn_egg", "sun", 16765018, 16742940);

	/**
	 * Must stay below the fields it lists, because static fields initialize in textual order and
	 * List.of rejects null, so moving it up would fail class initialization. An egg registered
	 * above but left out of this list never reaches a tab, and the order here is the order it gets
	 * inside the tab.
	 */
	private static final List<RegistryObject<Item>> SPAWN_EGGS = List.of(
			ATOM_EVE_SPAWN_EGG,
			TECH_JACKET_SPAWN_EGG,
			CONQUEST_SPAWN_EGG,
			ANISSA_SPAWN_EGG,
			CECIL_SPAWN_EGG,
			INVINCIBLE_MARK_SPAWN_EGG,
			REX_SPLODE_SPAWN_EGG,
			DUPLI_KATE_SPAWN_EGG,
			MULTI_PAUL_SPAWN_EGG,
			MAULER_SPAWN_EGG,
			ANGSTROM_SPAWN_EGG,
			BATTLE_BEAST_SPAWN_EGG,
			VILTRUMITE_MALE_SPAWN_EGG,
			VILTRUMITE_FEMALE_SPAWN_EGG,
			FLAXAN_SOLDIER_SPAWN_EGG,
			FLAXAN_GUNMAN_SPAWN_EGG,
			MARTIAN_SPAWN_EGG,
			MARTIAN_SPEARMAN_SPAWN_EGG,
			OMNI_MAN_SPAWN_EGG,
			INVINCIBLE_BLUE_MARK_SPAWN_EGG,
			OMNI_MARK_SPAWN_EGG,
			SINISTER_INVINCIBLE_SPAWN_EGG,
			MOHAWK_INVINCIBLE_SPAWN_EGG,
			VEIL_INVINCIBLE_SPAWN_EGG,
			MASKLESS_INVINCIBLE_SPAWN_EGG,
			FULL_MASK_INVINCIBLE_SPAWN_EGG,
			MOON_SPAWN_EGG,
			SUN_SPAWN_EGG
	);

	private AddonItems() {
	}

	/**
	 * Until the register has fired on this bus, none of the item fields above resolve to an item.
	 */
	public static void register(IEventBus bus) {
		REGISTRY.register(bus);
	}

	/**
	 * Runs for each tab being built, and each check compares that tab's key, so a tab matching
	 * neither condition receives nothing from here.
	 */
	public static void buildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
		if (isTab(event, "minecraft:spawn_eggs") || isBaseTab(event, "invincible_mobs")) {
			for (RegistryObject<Item> spawnEgg : SPAWN_EGGS) {
				// The lambda defers spawnEgg.get() until the event reads the supplier, which
				// happens after registration.
				event.accept(() -> spawnEgg.get());
			}
		}
		if (isTab(event, "minecraft:tools_and_utilities") || isBaseTab(event, "invincible_items")) {
			event.accept(() -> GALACTIC_MAP.get());
		}
	}

	/**
	 * The entity is named by id rather than by type object, so building the egg needs nothing from
	 * the entity registry. For example, spawnEgg("cecil_spawn_egg", "cecil", ...) registers
	 * "cecil_spawn_egg" for the entity "invincible:cecil".
	 */
	private static RegistryObject<Item> spawnEgg(String eggName, String entityName, int backgroundColor, int highlightColor) {
		return REGISTRY.register(eggName, () -> new SafeSpawnEggItem(new ResourceLocation("invincible", entityName), backgroundColor, highlightColor, new Item.Properties()));
	}

	private static Supplier<EntityType<? extends Mob>> entityType(String entityName) {
		return () -> (EntityType<? extends Mob>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("invincible", entityName));
	}

	/**
	 * Adds the base namespace in front: isBaseTab(event, "invincible_items") checks for
	 * "invincible:invincible_items".
	 */
	private static boolean isBaseTab(BuildCreativeModeTabContentsEvent event, String tabName) {
		return isTab(event, "invincible:" + tabName);
	}

	private static boolean isTab(BuildCreativeModeTabContentsEvent event, String expectedKey) {
		// An exact, case-sensitive match on the full namespaced string, so expected keys must
		// include their namespace.
		return expectedKey.equals(event.getTabKey().m_135782_().toString());
	}
}
