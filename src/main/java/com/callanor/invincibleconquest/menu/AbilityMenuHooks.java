/*
 * Drives the ability menu for five addon abilities: it maps an ability name to its addon skill
 * list, handles skill-pick and slot buttons, and rewrites the player's synced menu fields. Clicks
 * flow through handleMenuButton into selectSkill or canEquipSelectedSkill, both of which gate
 * skills with isUnlockedOrFree. The update*Menu methods first run sanitizeInvalidMenuSkills, then
 * set move names and costs, and sync once at the end. All state lives in the player's
 * PlayerVariables, which each change writes and then pushes with syncPlayerVariables.
 */
package com.callanor.invincibleconquest.menu;

import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.rule.ReforgedGameRules;

import java.util.List;
import java.util.Set;

import net.clozynoii.invincibleconquest.network.InvincibleConquestModVariables.PlayerVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import static net.clozynoii.invincibleconquest.network.InvincibleConquestModVariables.PLAYER_VARIABLES;

public final class AbilityMenuHooks {
	/**
	 * List order matters: a skill's position is its button id minus 12, so button 12 picks the
	 * first entry.
	 */
	private static final List<String> ATOM = List.of("Pink Shield", "Energy Barrage", "Body Mend", "Perfect Defense");
	private static final List<String> SPIDER = List.of("Web Cocoon", "Spider Sense");
	private static final List<String> SPEEDSTER = List.of("Velocity", "Lightning Dash", "Cyclone Spin", "Phase Step", "Overdrive");
	private static final List<String> ROBOT = List.of("Repulsor Shot", "Missile Burst", "Nano Repair", "Energy Shield", "Drone Strike");
	private static final List<String> PORTAL = List.of("Dimensional Portal");

	/**
	 * A slot holding any of these names is reset to "None" during sanitizing, and a selected entry
	 * holding one is cleared.
	 */
	private static final Set<String> REPLACED_BASE_SKILLS = Set.of(
			"Atomic Blast", "Telekinesis", "Atomic Sword", "Air Density", "Atom Creation", "Atom Barrier",
			"Web Shooter", "Web Pull", "Invinsibility", "Invisibility", "Venom Punch", "Multi Hit",
			"Flash Time", "Time Stop", "Tech Jab", "Nano Slam", "Fighter Jet", "Soldiers", "Stealth Soldiers",
			"Dimensional Travel", "Robot Portals"
	);

	private AbilityMenuHooks() {
	}

	/**
	 * Matching ignores case, and a null or unknown ability gives an empty list, so every index
	 * check against it fails.
	 */
	public static List<String> customSkills(String playerAbility) {
		if ("Atom".equalsIgnoreCase(playerAbility))
			return ATOM;
		if ("Spider".equalsIgnoreCase(playerAbility))
			return SPIDER;
		if ("Speedster".equalsIgnoreCase(playerAbility))
			return SPEEDSTER;
		if ("Robot".equalsIgnoreCase(playerAbility))
			return ROBOT;
		if ("Portal".equalsIgnoreCase(playerAbility))
			return PORTAL;
		return List.of();
	}

	/**
	 * Handles addon skill buttons (12-16) and blocks slot buttons (2-11) when the selected skill
	 * cannot be equipped. Returns true when the click has been consumed here.
	 */
	public static boolean handleMenuButton(Player entity, String playerAbility, int buttonId) {
		// Buttons 12 to 16 are always reported as consumed, even when selectSkill rejects the
		// click.
		if (buttonId >= 12 && buttonId <= 16) {
			selectSkill(entity, playerAbility, buttonId);
			return true;
		}

		if (buttonId >= 2 && buttonId <= 11) {
			// Returning true here blocks the slot click; an allowed click returns false and is
			// left to the caller.
			return !canEquipSelectedSkill(entity, playerAbility);
		}

		return false;
	}

	public static boolean selectSkill(Entity entity, String playerAbility, int buttonId) {
		// For example, button 14 with "Speedster" gives index 2, "Cyclone Spin"; with "Spider"
		// index 2 equals the list size, so false is returned.
		int index = buttonId - 12;
		List<String> skills = customSkills(playerAbility);
		if (entity == null || index < 0 || index >= skills.size())
			return false;

		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		// A null playerAbility never gets here, because its empty skill list already failed the
		// index check.
		if (!playerAbility.equalsIgnoreCase(variables.PlayerAbility))
			return false;

		String skill = skills.get(index);
		// A locked skill still counts as handled, but the selected entry is left unchanged.
		if (!isUnlockedOrFree(entity, variables, skill)) {
			notify(entity, "Locked: " + skill + ".");
			return true;
		}

		variables.GUISelectedEntry = skill;
		variables.syncPlayerVariables(entity);
		return true;
	}

	public static boolean isUnlockedOrFree(Entity entity, PlayerVariables variables, String skill) {
		// Blank and non-addon skills are always free, and turning the lock game rule off frees
		// every skill. Otherwise only variables that implement AbilityVariablesAccess can report a
		// skill as unlocked; any other implementation counts as locked.
		if (skill == null || skill.isBlank())
			return true;
		if (!isAddonSkill(skill))
			return true;
		if (!ReforgedGameRules.abilityLocksEnabled(entity))
			return true;
		if (variables instanceof AbilityVariablesAccess access)
			return AbilityRegistry.isUnlocked(access, skill);
		return false;
	}

	/**
	 * True when the name appears in any of the five addon lists.
	 */
	public static boolean isAddonSkill(String skill) {
		return customSkills("Atom").contains(skill)
				|| customSkills("Spider").contains(skill)
				|| customSkills("Speedster").contains(skill)
				|| customSkills("Robot").contains(skill)
				|| customSkills("Portal").contains(skill);
	}

	public static boolean isReplacedBaseSkill(String skill) {
		return skill != null && REPLACED_BASE_SKILLS.contains(skill);
	}

	private static boolean canEquipSelectedSkill(Player entity, String playerAbility) {
		if (entity == null)
			return false;

		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		String selected = variables.GUISelectedEntry;
		// An empty selection lets the slot click through.
		if (selected == null || selected.isBlank())
			return true;

		// A selection outside the current ability's list is cleared and synced before the click is
		// blocked, so a stale pick cannot be equipped.
		if (!customSkills(playerAbility).contains(selected)) {
			variables.GUISelectedEntry = "";
			variables.syncPlayerVariables(entity);
			notify(entity, "Select an addon skill first.");
			return false;
		}

		if (!isUnlockedOrFree(entity, variables, selected)) {
			notify(entity, "Locked: " + selected + ".");
			return false;
		}

		return true;
	}

	/**
	 * The message is sent only on the server side and appears on the action bar, because the
	 * overlay flag is true.
	 */
	private static void notify(Entity entity, String message) {
		if (entity instanceof Player player && !player.level().isClientSide())
			player.displayClientMessage(Component.literal(message), true);
	}

	/**
	 * Reads only the "a" row of slots 1 to 5; any other slot number gives an empty string.
	 */
	public static String selectedSkillInSlot(PlayerVariables variables, int slot) {
		return switch (slot) {
			case 1 -> variables.Ability1a;
			case 2 -> variables.Ability2a;
			case 3 -> variables.Ability3a;
			case 4 -> variables.Ability4a;
			case 5 -> variables.Ability5a;
			default -> "";
		};
	}

	public static void updateAtomMenu(Entity entity) {
		if (entity == null)
			return;
		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		// Sanitizing runs before the names are set, so slots holding a replaced or locked skill
		// are already "None" when the single sync below sends everything.
		sanitizeInvalidMenuSkills(entity, variables);
		variables.Move1Name = "Pink Shield";
		variables.Move2Name = "Energy Barrage";
		variables.Move3Name = "Body Mend";
		variables.Move4Name = "Perfect Defense";
		variables.Move5Name = "";
		variables.Move1Cost = 0;
		variables.Move2Cost = 0;
		variables.Move3Cost = 0;
		variables.Move4Cost = 0;
		variables.Move5Cost = 0;
		variables.syncPlayerVariables(entity);
	}

	public static void updateSpiderMenu(Entity entity) {
		if (entity == null)
			return;
		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		sanitizeInvalidMenuSkills(entity, variables);
		variables.Move1Name = "Web Cocoon";
		variables.Move2Name = "Spider Sense";
		variables.Move3Name = "";
		variables.Move4Name = "";
		variables.Move5Name = "";
		variables.Move1Cost = 0;
		variables.Move2Cost = 0;
		variables.Move3Cost = 0;
		variables.Move4Cost = 0;
		variables.Move5Cost = 0;
		variables.syncPlayerVariables(entity);
	}

	public static void updateRobotMenu(Entity entity) {
		if (entity == null)
			return;
		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		sanitizeInvalidMenuSkills(entity, variables);
		variables.Move1Name = "Repulsor Shot";
		variables.Move2Name = "Missile Burst";
		variables.Move3Name = "Nano Repair";
		variables.Move4Name = "Energy Shield";
		variables.Move5Name = "Drone Strike";
		variables.Move1Cost = 0;
		variables.Move2Cost = 0;
		variables.Move3Cost = 0;
		variables.Move4Cost = 0;
		variables.Move5Cost = 0;
		variables.syncPlayerVariables(entity);
	}

	public static void updateSpeedsterMenu(Entity entity) {
		if (entity == null)
			return;
		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		sanitizeInvalidMenuSkills(entity, variables);
		variables.Move1Name = "Velocity";
		variables.Move2Name = "Lightning Dash";
		variables.Move3Name = "Cyclone Spin";
		variables.Move4Name = "Phase Step";
		variables.Move5Name = "Overdrive";
		variables.Move1Cost = 0;
		variables.Move2Cost = 0;
		variables.Move3Cost = 0;
		variables.Move4Cost = 0;
		variables.Move5Cost = 0;
		variables.syncPlayerVariables(entity);
	}

	public static void updatePortalMenu(Entity entity) {
		if (entity == null)
			return;
		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		sanitizeInvalidMenuSkills(entity, variables);
		variables.Move1Name = "Dimensional Portal";
		variables.Move2Name = "";
		variables.Move3Name = "";
		variables.Move4Name = "";
		variables.Move5Name = "";
		variables.Move1Cost = 0;
		variables.Move2Cost = 0;
		variables.Move3Cost = 0;
		variables.Move4Cost = 0;
		variables.Move5Cost = 0;
		variables.syncPlayerVariables(entity);
	}

	/**
	 * Gives the icon number for an addon skill name; any name not listed gives -1.
	 */
	public static double iconIndex(String abilityName) {
		return switch (abilityName) {
			case "Velocity", "Repulsor Shot" -> 1;
			case "Energy Barrage", "Spider Sense", "Lightning Dash", "Missile Burst" -> 2;
			case "Pink Shield", "Web Cocoon", "Cyclone Spin", "Nano Repair" -> 3;
			case "Body Mend", "Phase Step", "Energy Shield" -> 4;
			case "Perfect Defense", "Overdrive", "Drone Strike" -> 5;
			case "Dimensional Portal" -> 16;
			default -> -1;
		};
	}

	public static String slotName(Entity entity, int slot) {
		if (entity == null)
			return "";
		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		// Slots 1 to 5 map to the "a" row and 6 to 10 to the "b" row, so slot 7 reads Ability2b.
		return switch (slot) {
			case 1 -> variables.Ability1a;
			case 2 -> variables.Ability2a;
			case 3 -> variables.Ability3a;
			case 4 -> variables.Ability4a;
			case 5 -> variables.Ability5a;
			case 6 -> variables.Ability1b;
			case 7 -> variables.Ability2b;
			case 8 -> variables.Ability3b;
			case 9 -> variables.Ability4b;
			case 10 -> variables.Ability5b;
			default -> "";
		};
	}

	/**
	 * Covers all ten slots in both rows, then applies the same replaced-or-locked test to the
	 * selected entry.
	 */
	private static void sanitizeInvalidMenuSkills(Entity entity, PlayerVariables variables) {
		variables.Ability1a = sanitizeSlot(entity, variables, variables.Ability1a);
		variables.Ability2a = sanitizeSlot(entity, variables, variables.Ability2a);
		variables.Ability3a = sanitizeSlot(entity, variables, variables.Ability3a);
		variables.Ability4a = sanitizeSlot(entity, variables, variables.Ability4a);
		variables.Ability5a = sanitizeSlot(entity, variables, variables.Ability5a);
		variables.Ability1b = sanitizeSlot(entity, variables, variables.Ability1b);
		variables.Ability2b = sanitizeSlot(entity, variables, variables.Ability2b);
		variables.Ability3b = sanitizeSlot(entity, variables, variables.Ability3b);
		variables.Ability4b = sanitizeSlot(entity, variables, variables.Ability4b);
		variables.Ability5b = sanitizeSlot(entity, variables, variables.Ability5b);

		if (isReplacedBaseSkill(variables.GUISelectedEntry)
				|| (isAddonSkill(variables.GUISelectedEntry) && !isUnlockedOrFree(entity, variables, variables.GUISelectedEntry))) {
			// The selected entry is cleared to an empty string, while slots are set to "None".
			variables.GUISelectedEntry = "";
		}
	}

	/**
	 * For example, "Time Stop" becomes "None", and "Overdrive" becomes "None" while locks are on
	 * and it is not unlocked. Any other name, including a base skill that was not replaced, is
	 * returned unchanged.
	 */
	private static String sanitizeSlot(Entity entity, PlayerVariables variables, String ability) {
		if (isReplacedBaseSkill(ability))
			return "None";
		return isAddonSkill(ability) && !isUnlockedOrFree(entity, variables, ability) ? "None" : ability;
	}
}
