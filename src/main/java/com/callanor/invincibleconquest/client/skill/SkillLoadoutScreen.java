/*
 * Client screen where the player assigns race-specific skills to five numbered slots. Each frame
 * it reads the local player's capability variables, lists the abilities for the race and the
 * rounded ability bar, and draws a scrollable list of up to four skill cards, the five slots with
 * cooldown overlays, a bar meter and details of the selected skill. A click on a card selects it;
 * a click on a slot equips the selection through AbilityLoadouts and, when that succeeds, sends a
 * SetAbilitySlotMessage to the server. Rendering and click handling share the selection and scroll
 * fields and repeat the same layout offsets, so both must be changed together.
 */
package com.callanor.invincibleconquest.client.skill;

import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.network.InvincibleConquestNetwork;
import com.callanor.invincibleconquest.network.SetAbilitySlotMessage;

import java.util.List;
import java.util.Optional;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.mcreator.invincible.network.InvincibleModVariables.PlayerVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class SkillLoadoutScreen extends Screen {
	private static final int PANEL_WIDTH = 360;
	private static final int PANEL_HEIGHT = 226;
	private static final int CARD_WIDTH = 154;
	private static final int CARD_HEIGHT = 28;
	private static final int SLOT_SIZE = 46;
	private static final int SLOT_GAP = 8;
	/**
	 * Empty or null means nothing is selected; a slot click then copies that slot's equipped id
	 * into this field instead of equipping.
	 */
	private String selectedAbilityId = "";
	/**
	 * Index of the first visible card; only the scroll handler clamps it, so the render and click
	 * loops also stop once an index passes the end of the list.
	 */
	private int scroll;

	public SkillLoadoutScreen() {
		super(Component.m_237113_("Skill Loadout"));
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		this.m_280273_(guiGraphics);
		int left = left();
		int top = top();

		guiGraphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xEE0B1018);
		guiGraphics.m_280509_(left, top, left + PANEL_WIDTH, top + 28, 0xFF151E2B);
		guiGraphics.m_280509_(left, top + 28, left + PANEL_WIDTH, top + 29, 0xFFDCEDF7);
		guiGraphics.m_280509_(left + 172, top + 40, left + 173, top + PANEL_HEIGHT - 18, 0x443A4B62);
		guiGraphics.m_280614_(this.f_96547_, this.f_96539_, left + 14, top + 10, 0xFFEAF7FF, false);

		PlayerVariables variables = variables();
		// Null variables (no local player or no capability), variables that lack
		// AbilityVariablesAccess, or a blank race all show only the message, and the early return
		// skips every other section.
		if (!(variables instanceof AbilityVariablesAccess access) || variables.Race == null || variables.Race.isBlank()) {
			drawCentered(guiGraphics, "No race selected", left, top + 96, PANEL_WIDTH, 0xFFEAF7FF);
			return;
		}

		// The bar is rounded to the nearest integer, e.g. 1.6 becomes 2; the click and scroll
		// handlers round the same way so all three see the same skill list.
		int bar = (int) Math.round(variables.AbilityBar);
		List<AbilityRegistry.Ability> skills = AbilityRegistry.abilitiesFor(variables.Race, bar);
		guiGraphics.m_280056_(this.f_96547_, variables.Race, left + 14, top + 36, 0xFFFFD7F4, false);
		guiGraphics.m_280056_(this.f_96547_, "Ability Bar " + bar, left + 196, top + 36, 0xFFBFD7EA, false);
		renderAbilityMeter(guiGraphics, left + 196, top + 51, variables);

		// These positions are repeated in the click handler's hit tests: cards at left + 14, top +
		// 58 and slots at left + 196, top + 84.
		renderSkillCards(guiGraphics, mouseX, mouseY, left + 14, top + 58, skills, access);
		renderSlots(guiGraphics, mouseX, mouseY, left + 196, top + 84, variables, access);
		renderSelectedInfo(guiGraphics, left + 196, top + 154, skills);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// Only the left button selects or equips; other buttons go straight to the default
		// handling.
		if (button != 0) {
			return super.m_6375_(mouseX, mouseY, button);
		}
		PlayerVariables variables = variables();
		if (!(variables instanceof AbilityVariablesAccess access)) {
			return super.m_6375_(mouseX, mouseY, button);
		}
		int left = left();
		int top = top();
		int bar = (int) Math.round(variables.AbilityBar);
		List<AbilityRegistry.Ability> skills = AbilityRegistry.abilitiesFor(variables.Race, bar);

		int cardX = left + 14;
		int cardY = top + 58;
		for (int row = 0; row < visibleRows(skills); row++) {
			int index = scroll + row;
			if (index >= skills.size())
				break;
			// Rows are 34 pixels apart, a 28-pixel card plus a 6-pixel gap, so row 2 starts at top
			// + 58 + 68.
			int y = cardY + row * 34;
			if (inside(mouseX, mouseY, cardX, y, CARD_WIDTH, CARD_HEIGHT)) {
				selectedAbilityId = skills.get(index).id();
				return true;
			}
		}

		int slotX = left + 196;
		int slotY = top + 84;
		for (int slot = 1; slot <= 5; slot++) {
			// Each slot is 54 pixels after the previous one (46 plus an 8 gap), so slot 3 begins
			// 108 pixels right of the first.
			int x = slotX + (slot - 1) * (SLOT_SIZE + SLOT_GAP);
			if (inside(mouseX, mouseY, x, slotY, SLOT_SIZE, SLOT_SIZE)) {
				// With a skill selected the slot gets equipped, otherwise the slot's skill becomes the selection
				if (selectedAbilityId != null && !selectedAbilityId.isBlank()) {
					// The message goes to the server only when the equip call returns true, and
					// the selection stays set so further slots can be filled with the same skill.
					if (AbilityLoadouts.equip(access, variables.Race, bar, slot, selectedAbilityId)) {
						InvincibleConquestNetwork.sendToServer(new SetAbilitySlotMessage(selectedAbilityId, slot));
					}
				} else {
					selectedAbilityId = AbilityLoadouts.equippedAbilityId(access, variables.Race, variables.AbilityBar,
							slot);
				}
				return true;
			}
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
		PlayerVariables variables = variables();
		if (variables == null) {
			return super.m_6050_(mouseX, mouseY, scrollDelta);
		}
		// 4 card rows are visible at once
		int maxScroll = Math.max(0,
				AbilityRegistry.abilitiesFor(variables.Race, (int) Math.round(variables.AbilityBar)).size() - 4);
		// A positive delta lowers the index, moving the list up; with 7 skills the index stays
		// between 0 and 3.
		scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.signum(scrollDelta)));
		return true;
	}

	private void renderSkillCards(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y,
			List<AbilityRegistry.Ability> skills, AbilityVariablesAccess access) {
		guiGraphics.m_280056_(this.f_96547_, "Skills", x, y - 14, 0xFFBFD7EA, false);
		for (int row = 0; row < visibleRows(skills); row++) {
			int index = scroll + row;
			if (index >= skills.size())
				break;
			AbilityRegistry.Ability skill = skills.get(index);
			int cardY = y + row * 34;
			boolean selected = skill.id().equals(selectedAbilityId);
			boolean hovered = inside(mouseX, mouseY, x, cardY, CARD_WIDTH, CARD_HEIGHT);
			int fill = selected ? 0xFF4A243D : hovered ? 0xFF25364A : 0xFF151B25;
			int border = selected ? 0xFFFF8DDA : hovered ? 0xFF73C7FF : 0xFF405064;
			drawPanel(guiGraphics, x, cardY, CARD_WIDTH, CARD_HEIGHT, fill, border);
			guiGraphics.m_280509_(x + 5, cardY + 5, x + 20, cardY + 20, colorFor(skill));
			guiGraphics.m_280056_(this.f_96547_, truncate(skill.displayName(), 120), x + 26, cardY + 6, 0xFFEAF7FF, false);
			guiGraphics.m_280056_(this.f_96547_, "S" + skill.keyIndex(), x + CARD_WIDTH - 20, cardY + 17, 0xFF9EB4C7, false);
		}
	}

	private void renderSlots(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, PlayerVariables variables,
			AbilityVariablesAccess access) {
		// A negative or fractional maximum is rounded and clamped to 0, which draws all five slots
		// in the disabled style.
		int maxMoves = Math.max(0, (int) Math.round(variables.MaximumMoves));
		for (int slot = 1; slot <= 5; slot++) {
			int slotX = x + (slot - 1) * (SLOT_SIZE + SLOT_GAP);
			boolean hovered = inside(mouseX, mouseY, slotX, y, SLOT_SIZE, SLOT_SIZE);
			// Slots numbered above the rounded maximum keep their equipped skill but use dimmed
			// colors.
			boolean enabled = slot <= maxMoves;
			String abilityId = AbilityLoadouts.equippedAbilityId(access, variables.Race, variables.AbilityBar, slot);
			Optional<AbilityRegistry.Ability> equipped = AbilityRegistry.find(abilityId);

			int fill = enabled ? (hovered ? 0xFF26394C : 0xFF151D28) : 0xAA11151B;
			int border = hovered ? 0xFF73C7FF : enabled ? 0xFF516578 : 0xFF2B333D;
			drawPanel(guiGraphics, slotX, y, SLOT_SIZE, SLOT_SIZE, fill, border);
			guiGraphics.m_280056_(this.f_96547_, Integer.toString(slot), slotX + 4, y + 4, enabled ? 0xFFEAF7FF : 0xFF65717A,
					false);
			if (equipped.isPresent()) {
				AbilityRegistry.Ability skill = equipped.get();
				guiGraphics.m_280509_(slotX + 15, y + 8, slotX + 35, y + 28, colorFor(skill));
				drawCentered(guiGraphics, compactName(skill.displayName()), slotX + 2, y + 32, SLOT_SIZE - 4,
						enabled ? 0xFFEAF7FF : 0xFF68737D);
			}
			double cooldown = cooldown(variables, slot);
			if (cooldown > 0) {
				// Dark overlay rising from the bottom, proportional to the cooldown (0-100)
				int fillHeight = (int) Math.max(5, Math.min(SLOT_SIZE, Math.ceil(cooldown / 100.0 * SLOT_SIZE)));
				// The overlay height is the cooldown percentage of 46 pixels, rounded up and kept
				// between 5 and 46: a cooldown of 30 gives ceil(13.8) = 14 pixels, 1 gives the
				// 5-pixel minimum and anything above 100 fills the slot.
				guiGraphics.m_280509_(slotX, y + SLOT_SIZE - fillHeight, slotX + SLOT_SIZE, y + SLOT_SIZE, 0x99000000);
			}
		}
	}

	private void renderSelectedInfo(GuiGraphics guiGraphics, int x, int y, List<AbilityRegistry.Ability> skills) {
		Optional<AbilityRegistry.Ability> selected = skills.stream().filter(skill -> skill.id().equals(selectedAbilityId))
				.findFirst();
		// When the selection is empty or not in the current list, the first skill is shown
		// instead; an empty list draws nothing.
		if (selected.isEmpty() && !skills.isEmpty()) {
			selected = Optional.of(skills.get(0));
		}
		if (selected.isEmpty())
			return;
		AbilityRegistry.Ability skill = selected.get();
		guiGraphics.m_280509_(x, y, x + 146, y + 54, 0xAA121923);
		guiGraphics.m_280509_(x, y, x + 3, y + 54, colorFor(skill));
		guiGraphics.m_280056_(this.f_96547_, truncate(skill.displayName(), 126), x + 10, y + 8, 0xFFEAF7FF, false);
		guiGraphics.m_280056_(this.f_96547_, "Default slot " + skill.keyIndex(), x + 10, y + 24, 0xFFBFD7EA, false);
		guiGraphics.m_280056_(this.f_96547_, "Select a slot to equip", x + 10, y + 38, 0xFF8FA6BA, false);
	}

	private void renderAbilityMeter(GuiGraphics guiGraphics, int x, int y, PlayerVariables variables) {
		int width = 138;
		guiGraphics.m_280509_(x, y, x + width, y + 14, 0xFF0F151D);
		guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + 13, 0xFF263345);
		// The fill is the bar divided by 2 across the 136-pixel inner width, with bars below 1
		// treated as 1: bar 1 fills 68 pixels, bar 2 fills all 136, and higher bars stay capped at
		// 136.
		int fill = Math.min(width - 2, Math.max(0, (int) Math.round(Math.max(1, variables.AbilityBar) / 2.0 * (width - 2))));
		guiGraphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + 13, 0xFFFF78CE);
		guiGraphics.m_280056_(this.f_96547_, "Bar " + (int) Math.round(variables.AbilityBar), x + width + 8, y + 3, 0xFFEAF7FF,
				false);
	}

	private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, int fill, int border) {
		// The border color fills the whole box and the fill color is drawn 1 pixel inside it,
		// leaving a 1-pixel outline.
		guiGraphics.m_280509_(x, y, x + width, y + height, border);
		guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fill);
	}

	private void drawCentered(GuiGraphics guiGraphics, String text, int x, int y, int width, int color) {
		// Text wider than the given width gets a negative offset and starts left of x.
		guiGraphics.m_280056_(this.f_96547_, text, x + (width - this.f_96547_.m_92895_(text)) / 2, y, color, false);
	}

	private int visibleRows(List<AbilityRegistry.Ability> skills) {
		// Caps the card list at 4 rows; fewer skills give fewer rows.
		return Math.min(4, skills.size());
	}

	private boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		// Ranges include the left and top edge but exclude the right and bottom edge, so a point
		// at x + width falls outside.
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	private int left() {
		// Centers the panel horizontally, e.g. a width of 480 gives 60; screens narrower than 360
		// give a negative value.
		return (this.f_96543_ - PANEL_WIDTH) / 2;
	}

	private int top() {
		return (this.f_96544_ - PANEL_HEIGHT) / 2;
	}

	private PlayerVariables variables() {
		// Returns null when there is no local player or the capability is absent; callers must
		// handle that.
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		return player == null ? null
				: player
						.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
						.orElse(null);
	}

	private double cooldown(PlayerVariables variables, int slot) {
		return switch (slot) {
			case 1 -> variables.Cooldown1;
			case 2 -> variables.Cooldown2;
			case 3 -> variables.Cooldown3;
			case 4 -> variables.Cooldown4;
			case 5 -> variables.Cooldown5;
			// Numbers outside 1 to 5 report no cooldown, so no overlay is drawn.
			default -> 0;
		};
	}

	// Stable color per ability, picked from the id hash
	private int colorFor(AbilityRegistry.Ability ability) {
		int hash = Math.abs(ability.id().hashCode());
		int[] palette = { 0xFFFF7ACD, 0xFF70D6FF, 0xFFA7F070, 0xFFFFD166, 0xFFC19BFF };
		// The same id always picks the same of the five colors, so one skill matches across its
		// card, slot and details panel.
		return palette[hash % palette.length];
	}

	// Single words are shortened, multi-word names become their initials
	private String compactName(String name) {
		// Splits on single spaces, e.g. "Thunder Clap" becomes "TC"; runs of spaces leave empty
		// parts that are skipped.
		String[] parts = name.split(" ");
		if (parts.length == 1)
			return truncate(parts[0], 6);
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (!part.isEmpty()) {
				builder.append(Character.toUpperCase(part.charAt(0)));
			}
		}
		return builder.toString();
	}

	private String truncate(String text, int maxWidth) {
		// Widths are measured with the screen's font in pixels, not characters.
		if (this.f_96547_.m_92895_(text) <= maxWidth)
			return text;
		String suffix = "...";
		int length = text.length();
		// Drops one character at a time until the shortened text plus "..." fits within maxWidth.
		while (length > 0 && this.f_96547_.m_92895_(text.substring(0, length) + suffix) > maxWidth) {
			length--;
		}
		// If not even one character fits with the suffix, only "..." is returned.
		return length <= 0 ? suffix : text.substring(0, length) + suffix;
	}
}
