/*
 * Before each GUI frame, draws addon skill icons over the local player's five ability-bar slots,
 * choosing one of two synced skill sets.
 */
package com.callanor.invincibleconquest.client.menu;

import net.clozynoii.invincibleconquest.network.InvincibleConquestModVariables;
import net.clozynoii.invincibleconquest.procedures.HideOverlayF1Procedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "invincible_conquest_addon", value = Dist.CLIENT)
public final class AddonAbilityOverlay {
  /**
   * Slot x positions, 18 pixels apart; the length must match the five-entry skill arrays.
   */
  private static final int[] SLOT_X = { 13, 31, 49, 67, 85 };

  private AddonAbilityOverlay() {
  }

  /**
   * Lowest priority runs this after other listeners of the same event.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void renderAddonAbilityIcons(RenderGuiEvent.Pre event) {
    LocalPlayer player = Minecraft.getInstance().player;
    // Draws nothing when no player exists or the procedure returns false.
    if (player == null || !HideOverlayF1Procedure.execute()) {
      return;
    }

    InvincibleConquestModVariables.PlayerVariables variables = player.getData(InvincibleConquestModVariables.PLAYER_VARIABLES);
    // Exactly 2.0 selects the b set; any other value uses the a set.
    String[] skills = variables.AbilityBar == 2.0
      ? new String[] { variables.Ability1b, variables.Ability2b, variables.Ability3b, variables.Ability4b, variables.Ability5b }
      : new String[] { variables.Ability1a, variables.Ability2a, variables.Ability3a, variables.Ability4a, variables.Ability5a };
    // Row sits 29 pixels above the bottom, e.g. height 240 gives y 211.
    int y = event.getGuiGraphics().guiHeight() - 29;

    for (int i = 0; i < SLOT_X.length; i++) {
      // Skills that are not addon skills are skipped.
      if (AbilityMenuClientHooks.isAddonSkill(skills[i])) {
        AbilityMenuClientHooks.renderAddonIcon(event.getGuiGraphics(), SLOT_X[i], y, skills[i]);
      }
    }
  }
}
