/*
 * Declares one client key binding, bound to the K key by default and listed under the mod's own
 * category key; ClientSkillKeyRegistration hands it to Forge.
 */
package com.callanor.invincibleconquest.client.skill;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class ClientSkillKeyMappings {
	public static final String CATEGORY = "key.categories.invincible_conquest_addon";
	public static final KeyMapping OPEN_SKILL_LOADOUT = new KeyMapping(
			"key.invincible_conquest_addon.open_skill_loadout",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_K,
			CATEGORY);

	private ClientSkillKeyMappings() {
	}
}
