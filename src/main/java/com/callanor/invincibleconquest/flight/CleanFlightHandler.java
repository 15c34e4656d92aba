/*
 * Keeps flight state for players whose race grants flight, driven from the server-side END phase
 * of each player tick and from handleFlightToggle. Both paths read and write the mod's
 * player-variable fields by name through reflection. A field that is missing or of the wrong type
 * falls back to a default, and failed writes are ignored. While a player is flying, the player's
 * two ability flight flags are held on and fall distance is zeroed. If the player's sprint check
 * also holds, their velocity is driven along the m_20154_ vector, and a persistent tag records
 * that this speed boost is active. Leaving flight or losing eligibility clears the tag, the
 * velocity and the survival flight flags.
 */
package com.callanor.invincibleconquest.flight;

import com.callanor.invincibleconquest.ability.AbilityRegistry;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CleanFlightHandler {
	private static final String FAST_FLIGHT_TAG = "InvincibleConquestAddonFastFlight";

	private CleanFlightHandler() {
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_() && event.player instanceof ServerPlayer serverPlayer) {
			serverFlightTick(serverPlayer);
		}
	}

	/**
	 * Only flight mode 1 is handled here. It returns false without changing anything for other
	 * modes, non-server players, missing data or a race without flight, and returns true after
	 * flipping PlayerFlying and syncing.
	 */
	public static boolean handleFlightToggle(Player player, int flightMode) {
		if (flightMode != 1 || !(player instanceof ServerPlayer serverPlayer)) {
			return false;
		}
		Object vars = variables(serverPlayer);
		if (vars == null || !canUseFlight(race(vars))) {
			return false;
		}
		boolean flying = !getBoolean(vars, "PlayerFlying", false);
		setBoolean(vars, "PlayerFlying", flying);
		if (!flying) {
			setString(vars, "FlightDirection", "");
			stopFastFlight(serverPlayer);
			clearSurvivalFlight(serverPlayer);
		} else {
			setCreativeFlight(serverPlayer, true);
		}
		sync(vars, serverPlayer);
		return true;
	}

	/**
	 * Runs every tick for every server player, so the non-flying path depends on its guards.
	 * stopFastFlight returns early unless the tag is set, and setCreativeFlight writes only when a
	 * flag differs.
	 */
	private static void serverFlightTick(ServerPlayer player) {
		Object vars = variables(player);
		if (vars == null) {
			return;
		}
		boolean eligible = canUseFlight(race(vars));
		boolean flying = getBoolean(vars, "PlayerFlying", false);
		if (flying && eligible) {
			// Zeroing fall distance each flying tick means landing after flight does no fall
			// damage.
			player.f_19789_ = 0.0F;
			setCreativeFlight(player, true);
			if (!player.m_20142_()) {
				stopFastFlight(player);
				return;
			}
			player.m_20256_(player.m_20154_().m_82541_().m_82490_(flightSpeed(vars)));
			player.getPersistentData().m_128379_(FAST_FLIGHT_TAG, true);
			return;
		}

		// A player who loses a flying race mid-flight has PlayerFlying and FlightDirection reset
		// and synced here, then drops to the shared cleanup below.
		if (flying && !eligible) {
			setBoolean(vars, "PlayerFlying", false);
			setString(vars, "FlightDirection", "");
			sync(vars, player);
		}
		stopFastFlight(player);
		clearSurvivalFlight(player);
	}

	private static boolean canUseFlight(String race) {
		return "Viltrumite".equalsIgnoreCase(race) || "Portal".equalsIgnoreCase(race)
				|| "Tech Jacket".equalsIgnoreCase(race) || AbilityRegistry.isAtomicRace(race);
	}

	private static double flightSpeed(Object vars) {
		// Output falls back to PlayerOutput and then to 100, and is divided by 100 with a floor of
		// 0.35. With no output fields and agility 60: (0.90 + 60/120) × 1.0 = 1.4. With output 200
		// and agility 600, the result 11.8 is capped at 4.0.
		double output = Math.max(0.35D, number(vars, "Output", number(vars, "PlayerOutput", 100.0D)) / 100.0D);
		double agility = Math.max(number(vars, "Agility", 0.0D), number(vars, "PlayerAgility", 0.0D));
		if (agility <= 0.0D) {
			// With no agility value, Power is used instead.
			agility = Math.max(0.0D, number(vars, "Power", 0.0D));
		}
		return Math.min(4.0D, (0.90D + agility / 120.0D) * output);
	}

	private static void setCreativeFlight(ServerPlayer player, boolean enabled) {
		// Both flags are kept equal, and m_6885_ is called only when either one actually changes.
		if (player.m_150110_().f_35936_ != enabled || player.m_150110_().f_35935_ != enabled) {
			player.m_150110_().f_35936_ = enabled;
			player.m_150110_().f_35935_ = enabled;
			player.m_6885_();
		}
	}

	private static void clearSurvivalFlight(ServerPlayer player) {
		// Creative-mode and spectator players keep their flight flags.
		if (player.m_150110_().f_35937_ || player.m_5833_()) {
			return;
		}
		setCreativeFlight(player, false);
	}

	private static void stopFastFlight(ServerPlayer player) {
		if (!player.getPersistentData().m_128471_(FAST_FLIGHT_TAG)) {
			return;
		}
		player.getPersistentData().m_128379_(FAST_FLIGHT_TAG, false);
		// Velocity is zeroed once, when the tag goes from set to clear, so ordinary movement isn't
		// cancelled on later ticks.
		player.m_20256_(Vec3.f_82478_);
	}

	private static String race(Object vars) {
		return String.valueOf(value(vars, "Race", ""));
	}

	private static Object variables(ServerPlayer player) {
		return player.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	private static boolean getBoolean(Object vars, String field, boolean fallback) {
		Object value = value(vars, field, fallback);
		return value instanceof Boolean ? (Boolean)value : fallback;
	}

	private static void setBoolean(Object vars, String field, boolean value) {
		setValue(vars, field, value);
	}

	private static void setString(Object vars, String field, String value) {
		setValue(vars, field, value);
	}

	private static double number(Object vars, String field, double fallback) {
		Object value = value(vars, field, fallback);
		return value instanceof Number ? ((Number)value).doubleValue() : fallback;
	}

	/**
	 * getField only finds public fields. Any lookup or access failure returns the fallback, which
	 * number and getBoolean also use for values of the wrong type.
	 */
	private static Object value(Object vars, String field, Object fallback) {
		try {
			return vars.getClass().getField(field).get(vars);
		} catch (ReflectiveOperationException ignored) {
			return fallback;
		}
	}

	private static void setValue(Object vars, String field, Object value) {
		try {
			vars.getClass().getField(field).set(vars, value);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	private static void sync(Object vars, Entity player) {
		try {
			vars.getClass().getMethod("syncPlayerVariables", Entity.class).invoke(vars, player);
		} catch (ReflectiveOperationException ignored) {
		}
	}
}
