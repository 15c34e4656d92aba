// Stand-in for Minecraft 1.20.1 (Forge runtime names): the vanilla sounds the game plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only thirteen vanilla sounds exist in this stub, each registered when the class loads; the real
 * class declares hundreds.
 */
public final class SoundEvents {
	/** BLAZE_SHOOT */
	public static final SoundEvent f_11705_ = of("entity.blaze.shoot");
	/** BEACON_ACTIVATE */
	public static final SoundEvent f_11736_ = of("block.beacon.activate");
	/** CROSSBOW_SHOOT */
	public static final SoundEvent f_11847_ = of("item.crossbow.shoot");
	/** ENDERMAN_TELEPORT */
	public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
	/** EVOKER_CAST_SPELL */
	public static final SoundEvent f_11862_ = of("entity.evoker.cast_spell");
	/** EVOKER_PREPARE_SUMMON */
	public static final SoundEvent f_11868_ = of("entity.evoker.prepare_summon");
	/** GENERIC_EXPLODE */
	public static final SoundEvent f_11913_ = of("entity.generic.explode");
	/** RESPAWN_ANCHOR_CHARGE */
	public static final SoundEvent f_12376_ = of("block.respawn_anchor.charge");
	/** SLIME_BLOCK_HIT */
	public static final SoundEvent f_12391_ = of("block.slime_block.hit");
	/** SPIDER_AMBIENT */
	public static final SoundEvent f_12432_ = of("entity.spider.ambient");
	/** AMETHYST_BLOCK_CHIME */
	public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
	/** AMETHYST_BLOCK_HIT */
	public static final SoundEvent f_144245_ = of("block.amethyst_block.hit");
	/** AMETHYST_BLOCK_RESONATE */
	public static final SoundEvent f_276532_ = of("block.amethyst_block.resonate");

	private SoundEvents() {
	}

	private static SoundEvent of(String name) {
		SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(name));
		ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
		return sound;
	}
}
