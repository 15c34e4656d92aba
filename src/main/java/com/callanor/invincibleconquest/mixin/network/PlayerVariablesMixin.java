/*
 * Adds mission progress, a target UUID, unlocked abilities and an ability loadout as extra fields
 * on the base mod's PlayerVariables. It also implements MissionVariablesAccess and
 * AbilityVariablesAccess, so other addon code reaches these fields by casting to those interfaces.
 * The fields travel with the capability's NBT: they are appended to the tag writeNBT returns, and
 * readNBT restores any keys it finds. Most getters and setters run a normalize step, which keeps
 * the mission at least FIRST_MISSION, keeps the state between READY and FINISHED_ALL, and passes
 * both ability strings through their normalizers.
 */
package com.callanor.invincibleconquest.mixin.network;

import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.mission.MissionDefinitions;
import com.callanor.invincibleconquest.mission.MissionNbt;
import com.callanor.invincibleconquest.mission.MissionStates;
import com.callanor.invincibleconquest.mission.MissionVariablesAccess;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InvincibleModVariables.PlayerVariables.class, remap = false)
public abstract class PlayerVariablesMixin implements MissionVariablesAccess, AbilityVariablesAccess {
	/**
	 * Starts at the first mission in READY with no target; readNBT keeps whatever value is current
	 * when a key is missing.
	 */
	@Unique
	private int invincible_conquest_addon$mission = MissionDefinitions.FIRST_MISSION;
	@Unique
	private int invincible_conquest_addon$missionState = MissionStates.READY;
	/**
	 * An empty string stands for no target, and the setter maps null to empty.
	 */
	@Unique
	private String invincible_conquest_addon$targetUuid = "";
	/**
	 * Kept as strings in whatever form AbilityRegistry and AbilityLoadouts normalization returns.
	 */
	@Unique
	private String invincible_conquest_addon$unlockedAbilities = "";
	@Unique
	private String invincible_conquest_addon$abilityLoadout = "";

	/**
	 * Appends at RETURN, so the fields go into the same tag the original writeNBT built. If that
	 * result is not a CompoundTag, nothing is added.
	 */
	@Inject(method = "writeNBT", at = @At("RETURN"))
	private void invincible_conquest_addon$writeMissionData(CallbackInfoReturnable<Tag> cir) {
		if (!(cir.getReturnValue() instanceof CompoundTag nbt)) {
			return;
		}
		nbt.m_128405_(MissionNbt.PLAYER_MISSION, invincible_conquest_addon$mission);
		nbt.m_128405_(MissionNbt.PLAYER_MISSION_STATE, invincible_conquest_addon$missionState);
		nbt.m_128359_(MissionNbt.PLAYER_TARGET_UUID, invincible_conquest_addon$targetUuid);
		nbt.m_128359_(MissionNbt.PLAYER_UNLOCKED_ABILITIES, invincible_conquest_addon$unlockedAbilities);
		nbt.m_128359_(MissionNbt.PLAYER_ABILITY_LOADOUT, invincible_conquest_addon$abilityLoadout);
	}

	/**
	 * Each key is applied only when present, so a tag lacking a field leaves it unchanged. Both
	 * normalize steps run afterwards even when the tag is not a CompoundTag.
	 */
	@Inject(method = "readNBT", at = @At("TAIL"))
	private void invincible_conquest_addon$readMissionData(Tag tag, CallbackInfo ci) {
		if (tag instanceof CompoundTag nbt) {
			if (nbt.m_128441_(MissionNbt.PLAYER_MISSION)) {
				invincible_conquest_addon$mission = nbt.m_128451_(MissionNbt.PLAYER_MISSION);
			}
			if (nbt.m_128441_(MissionNbt.PLAYER_MISSION_STATE)) {
				invincible_conquest_addon$missionState = nbt.m_128451_(MissionNbt.PLAYER_MISSION_STATE);
			}
			if (nbt.m_128441_(MissionNbt.PLAYER_TARGET_UUID)) {
				invincible_conquest_addon$targetUuid = nbt.m_128461_(MissionNbt.PLAYER_TARGET_UUID);
			}
			if (nbt.m_128441_(MissionNbt.PLAYER_UNLOCKED_ABILITIES)) {
				invincible_conquest_addon$unlockedAbilities = nbt.m_128461_(MissionNbt.PLAYER_UNLOCKED_ABILITIES);
			}
			if (nbt.m_128441_(MissionNbt.PLAYER_ABILITY_LOADOUT)) {
				invincible_conquest_addon$abilityLoadout = nbt.m_128461_(MissionNbt.PLAYER_ABILITY_LOADOUT);
			}
		}
		invincible_conquest_addon$normalizeMissionData();
		invincible_conquest_addon$normalizeAbilityData();
	}

	@Override
	public int invincible_conquest_addon$getMission() {
		invincible_conquest_addon$normalizeMissionData();
		return invincible_conquest_addon$mission;
	}

	@Override
	public void invincible_conquest_addon$setMission(int mission) {
		// A mission above maxMission also forces FINISHED_ALL and clears the target. Zero or a
		// negative value becomes FIRST_MISSION.
		invincible_conquest_addon$mission = mission;
		invincible_conquest_addon$normalizeMissionData();
	}

	@Override
	public int invincible_conquest_addon$getMissionState() {
		invincible_conquest_addon$normalizeMissionData();
		return invincible_conquest_addon$missionState;
	}

	@Override
	public void invincible_conquest_addon$setMissionState(int state) {
		// An out-of-range state falls back to READY, but if the mission is past maxMission it ends
		// as FINISHED_ALL instead.
		invincible_conquest_addon$missionState = state;
		invincible_conquest_addon$normalizeMissionData();
	}

	/**
	 * Unlike the other getters, this returns the raw field without normalizing.
	 */
	@Override
	public String invincible_conquest_addon$getTargetUuid() {
		return invincible_conquest_addon$targetUuid;
	}

	@Override
	public void invincible_conquest_addon$setTargetUuid(String targetUuid) {
		invincible_conquest_addon$targetUuid = targetUuid == null ? "" : targetUuid;
	}

	@Override
	public String invincible_conquest_addon$getUnlockedAbilities() {
		invincible_conquest_addon$normalizeAbilityData();
		return invincible_conquest_addon$unlockedAbilities;
	}

	@Override
	public void invincible_conquest_addon$setUnlockedAbilities(String unlockedAbilities) {
		// Null becomes an empty string before normalizing, so the normalizer never receives null
		// from this setter.
		invincible_conquest_addon$unlockedAbilities = unlockedAbilities == null ? "" : unlockedAbilities;
		invincible_conquest_addon$normalizeAbilityData();
	}

	@Override
	public String invincible_conquest_addon$getAbilityLoadout() {
		invincible_conquest_addon$normalizeAbilityData();
		return invincible_conquest_addon$abilityLoadout;
	}

	@Override
	public void invincible_conquest_addon$setAbilityLoadout(String abilityLoadout) {
		invincible_conquest_addon$abilityLoadout = abilityLoadout == null ? "" : abilityLoadout;
		invincible_conquest_addon$normalizeAbilityData();
	}

	/**
	 * Raises a non-positive mission before the maxMission comparison, so a negative value cannot
	 * skip that check. Example: a mission above maxMission with state READY ends as FINISHED_ALL
	 * with an empty target, while the mission number itself stays unchanged.
	 */
	@Unique
	private void invincible_conquest_addon$normalizeMissionData() {
		if (invincible_conquest_addon$mission <= 0) {
			invincible_conquest_addon$mission = MissionDefinitions.FIRST_MISSION;
		}
		// Past the last mission: force the final state and drop any target
		if (invincible_conquest_addon$mission > MissionDefinitions.maxMission()) {
			invincible_conquest_addon$missionState = MissionStates.FINISHED_ALL;
			invincible_conquest_addon$targetUuid = "";
		}
		// Runs after the forced FINISHED_ALL above, which is in range and so is kept.
		if (invincible_conquest_addon$missionState < MissionStates.READY
				|| invincible_conquest_addon$missionState > MissionStates.FINISHED_ALL) {
			invincible_conquest_addon$missionState = MissionStates.READY;
		}
	}

	/**
	 * Runs on every ability read and write, so callers only ever see normalized strings. The
	 * loadout is normalized on its own, without reference to the unlocked list.
	 */
	@Unique
	private void invincible_conquest_addon$normalizeAbilityData() {
		invincible_conquest_addon$unlockedAbilities = AbilityRegistry.normalizeStoredList(
				invincible_conquest_addon$unlockedAbilities);
		invincible_conquest_addon$abilityLoadout = AbilityLoadouts
				.normalizeStoredLoadout(invincible_conquest_addon$abilityLoadout);
	}
}
