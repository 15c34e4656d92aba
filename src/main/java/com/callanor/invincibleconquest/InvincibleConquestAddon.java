/*
 * Acts as the Forge mod entry point: its constructor runs once at load and does all of the addon's
 * setup. First it sets up game rules, registers items on the mod event bus and subscribes the
 * creative-tab builder. Then it registers the network channel and loads mission definitions.
 * Finally it subscribes the gameplay handler classes to the global Forge event bus.
 */
package com.callanor.invincibleconquest;

import com.callanor.invincibleconquest.atomic.AtomEveNpcCombatHandler;
import com.callanor.invincibleconquest.atomic.AtomicShieldHandler;
import com.callanor.invincibleconquest.flight.CleanFlightHandler;
import com.callanor.invincibleconquest.init.AddonItems;
import com.callanor.invincibleconquest.mission.MissionDefinitions;
import com.callanor.invincibleconquest.mission.MissionEventHandler;
import com.callanor.invincibleconquest.network.InvincibleConquestNetwork;
import com.callanor.invincibleconquest.portal.PortalSkillHandler;
import com.callanor.invincibleconquest.rule.ReforgedGameRules;
import com.callanor.invincibleconquest.spider.SpiderSkillHandler;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(InvincibleConquestAddon.MOD_ID)
public final class InvincibleConquestAddon {
	public static final String MOD_ID = "invincible_conquest_addon";
	public static final Logger LOGGER = LogUtils.getLogger();

	public InvincibleConquestAddon() {
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

		ReforgedGameRules.init();
		AddonItems.register(modBus);
		// Creative-tab contents are filled later, when the mod bus fires its tab event, not during
		// this constructor.
		modBus.addListener(AddonItems::buildCreativeTabContents);

		InvincibleConquestNetwork.register();
		MissionDefinitions.reload();

		// Registering a Class rather than an instance subscribes only its static event-handler
		// methods.
		MinecraftForge.EVENT_BUS.register(AtomEveNpcCombatHandler.class);
		MinecraftForge.EVENT_BUS.register(AtomicShieldHandler.class);
		MinecraftForge.EVENT_BUS.register(CleanFlightHandler.class);
		MinecraftForge.EVENT_BUS.register(MissionEventHandler.class);
		MinecraftForge.EVENT_BUS.register(PortalSkillHandler.class);
		MinecraftForge.EVENT_BUS.register(SpiderSkillHandler.class);
		LOGGER.info("Loaded {} Forge addon fixes.", MOD_ID);
	}
}
