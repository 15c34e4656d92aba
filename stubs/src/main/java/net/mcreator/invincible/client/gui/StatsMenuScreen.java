// Stand-in for the base mod invincible: the stats screen, showing the client player's variables.
package net.mcreator.invincible.client.gui;

import net.mcreator.invincible.InvincibleMod;
import net.mcreator.invincible.network.InvincibleModVariables;
import net.mcreator.invincible.network.StatsMenuButtonMessage;
import net.mcreator.invincible.world.inventory.StatsMenuMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class StatsMenuScreen extends AbstractContainerScreen<StatsMenuMenu> {
	public StatsMenuScreen(StatsMenuMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.f_97726_ = 176;
		this.f_97727_ = 166;
	}

	@Override
	public void m_7856_() {
		super.m_7856_();
		m_142416_(Button.m_253074_(Component.m_237113_("+ Power"), button -> InvincibleMod.PACKET_HANDLER.sendToServer(new StatsMenuButtonMessage(0, 0, 0, 0)))
				.m_252987_(f_97735_ + 8, f_97736_ + 56, 70, 16).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("Ability Bar"), button -> InvincibleMod.PACKET_HANDLER.sendToServer(new StatsMenuButtonMessage(1, 0, 0, 0)))
				.m_252987_(f_97735_ + 8, f_97736_ + 76, 70, 16).m_253136_());
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		InvincibleModVariables.PlayerVariables vars = Minecraft.m_91087_().f_91074_.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new InvincibleModVariables.PlayerVariables());
		guiGraphics.m_280056_(f_96547_, "Race: " + vars.Race, f_97735_ + 8, f_97736_ + 18, 0xFFFFFFFF, false);
		guiGraphics.m_280056_(f_96547_, "Power: " + (int) vars.Power + "  Exp: " + (int) vars.PowerExp, f_97735_ + 8, f_97736_ + 28, 0xFFFFFFFF, false);
		guiGraphics.m_280056_(f_96547_, "Skill Points: " + (int) vars.SkillPoints + "  Moves: " + (int) vars.MaximumMoves, f_97735_ + 8, f_97736_ + 38, 0xFFFFFFFF, false);
		guiGraphics.m_280056_(f_96547_, "Ability Bar: " + (int) vars.AbilityBar, f_97735_ + 8, f_97736_ + 48, 0xFFFFFFFF, false);
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		guiGraphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF2B2B2B);
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256) {
			m_7379_();
			return true;
		}
		return super.m_7933_(keyCode, scanCode, modifiers);
	}
}
