/*
 * Lets the player pick portal target coordinates and a dimension, then sends a CreatePortalMessage
 * to the server. The constructor sorts the dimension list and chooses a valid starting selection.
 * The override below it builds three coordinate boxes plus the dimension, Open and Cancel buttons,
 * all relative to the centred panel. A custom dropdown under the dimension button is drawn after
 * the other widgets and takes clicks and scrolls before them while open; the render, click and
 * scroll handlers share dimensionListOpen, dimensionScroll and selectedDimension.
 */
package com.callanor.invincibleconquest.client.portal;

import com.callanor.invincibleconquest.network.CreatePortalMessage;
import com.callanor.invincibleconquest.network.InvincibleConquestNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PortalDestinationScreen extends Screen {
	private static final int PANEL_WIDTH = 260;
	private static final int PANEL_HEIGHT = 164;
	private static final int FIELD_WIDTH = 70;
	private static final int FIELD_HEIGHT = 20;
	private static final int ROW_HEIGHT = 18;
	private static final int MAX_VISIBLE_DIMENSIONS = 6;
	private final List<ResourceLocation> dimensions;
	private final int initialX;
	private final int initialY;
	private final int initialZ;
	/**
	 * Holds an entry of dimensions, or the overworld fallback when that list is empty, in which
	 * case submit reports it as invalid.
	 */
	private ResourceLocation selectedDimension;
	private EditBox xBox;
	private EditBox yBox;
	private EditBox zBox;
	private Button dimensionButton;
	private String status = "";
	private boolean dimensionListOpen;
	/**
	 * Index of the first dropdown row shown. The scroll handler keeps it between 0 and
	 * dimensions.size() minus the visible row count.
	 */
	private int dimensionScroll;

	public PortalDestinationScreen(List<ResourceLocation> dimensions, ResourceLocation selectedDimension, int x, int y, int z) {
		super(Component.m_237113_("Portal"));
		// Copied, sorted by string form and made unmodifiable, so rows appear in alphabetical
		// namespace:path order and later changes to the caller's list do not reach the screen.
		List<ResourceLocation> sortedDimensions = new ArrayList<>(dimensions);
		sortedDimensions.sort(Comparator.comparing(ResourceLocation::toString));
		this.dimensions = List.copyOf(sortedDimensions);
		// A selection not found in the list is replaced by the first sorted entry, or by
		// minecraft:overworld when the list is empty.
		this.selectedDimension = this.dimensions.contains(selectedDimension) ? selectedDimension : this.dimensions.stream().findFirst().orElse(new ResourceLocation("minecraft", "overworld"));
		this.initialX = x;
		this.initialY = y;
		this.initialZ = z;
	}

	@Override
	protected void m_7856_() {
		int left = left();
		int top = top();
		// The boxes are 78 pixels apart on the same row, 10 pixels below the X, Y and Z labels
		// drawn by the render override.
		this.xBox = coordinateBox(left + 18, top + 44, "X", this.initialX);
		this.yBox = coordinateBox(left + 96, top + 44, "Y", this.initialY);
		this.zBox = coordinateBox(left + 174, top + 44, "Z", this.initialZ);
		this.m_142416_(this.xBox);
		this.m_142416_(this.yBox);
		this.m_142416_(this.zBox);

		// This button only toggles the dropdown and clears any error. Its label changes when a
		// dropdown row is picked.
		this.dimensionButton = Button.m_253074_(Component.m_237113_(this.selectedDimension.toString()), button -> {
			this.dimensionListOpen = !this.dimensionListOpen;
			this.status = "";
		}).m_252987_(left + 18, top + 90, PANEL_WIDTH - 36, 20).m_253136_();
		this.m_142416_(this.dimensionButton);

		this.m_142416_(Button.m_253074_(Component.m_237113_("Open"), button -> this.submit())
				.m_252987_(left + PANEL_WIDTH - 130, top + PANEL_HEIGHT - 32, 54, 20)
				.m_253136_());
		this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> this.m_7379_())
				.m_252987_(left + PANEL_WIDTH - 70, top + PANEL_HEIGHT - 32, 54, 20)
				.m_253136_());
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
		this.m_280273_(graphics);
		int left = this.left();
		int top = this.top();
		graphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xE0101016);
		graphics.m_280509_(left, top, left + PANEL_WIDTH, top + 24, 0xFF1C2330);
		graphics.m_280614_(this.f_96547_, this.f_96539_, left + 12, top + 8, 0xFFE7EEF8, false);
		graphics.m_280056_(this.f_96547_, "X", left + 18, top + 34, 0xFFC9D4E5, false);
		graphics.m_280056_(this.f_96547_, "Y", left + 96, top + 34, 0xFFC9D4E5, false);
		graphics.m_280056_(this.f_96547_, "Z", left + 174, top + 34, 0xFFC9D4E5, false);
		graphics.m_280056_(this.f_96547_, "Dimension:", left + 18, top + 78, 0xFFC9D4E5, false);
		if (!this.status.isEmpty()) {
			graphics.m_280056_(this.f_96547_, this.status, left + 18, top + PANEL_HEIGHT - 48, 0xFFFF7C7C, false);
		}
		// The widgets draw after the panel, and the dropdown draws last so it lies over everything
		// beneath it.
		super.m_88315_(graphics, mouseX, mouseY, partialTicks);
		this.renderDimensionDropdown(graphics, mouseX, mouseY);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// A click on a dropdown row selects that row and stops here. A click that no widget
		// handles just closes an open list and still counts as handled.
		if (this.dimensionListOpen && this.clickDimensionDropdown(mouseX, mouseY)) {
			return true;
		}
		boolean handled = super.m_6375_(mouseX, mouseY, button);
		if (!handled && this.dimensionListOpen) {
			this.dimensionListOpen = false;
			return true;
		}
		return handled;
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		if (this.dimensionListOpen && this.isInsideDropdown(mouseX, mouseY)) {
			// Each wheel event moves one row against the sign of delta, clamped to the range 0 to
			// maxScroll. With 10 dimensions and 6 visible rows, maxScroll is 4.
			int maxScroll = Math.max(0, this.dimensions.size() - this.visibleDimensionRows());
			this.dimensionScroll = Math.max(0, Math.min(maxScroll, this.dimensionScroll - (int) Math.signum(delta)));
			return true;
		}
		return super.m_6050_(mouseX, mouseY, delta);
	}

	private EditBox coordinateBox(int x, int y, String label, int value) {
		EditBox box = new EditBox(this.f_96547_, x, y, FIELD_WIDTH, FIELD_HEIGHT, Component.m_237113_(label));
		box.m_94153_(PortalDestinationScreen::validCoordinateText);
		// 11 is the length of the longest int text, -2147483648.
		box.m_94199_(11);
		box.m_94144_(Integer.toString(value));
		return box;
	}

	private void submit() {
		Integer x = parseCoordinate(this.xBox.m_94155_());
		Integer y = parseCoordinate(this.yBox.m_94155_());
		Integer z = parseCoordinate(this.zBox.m_94155_());
		// An empty box or a lone "-" passes the typing filter but fails parsing here, so nothing
		// is sent.
		if (x == null || y == null || z == null) {
			this.status = "Invalid coordinates.";
			return;
		}
		// Catches the empty-list case, where selectedDimension holds the overworld fallback.
		if (!this.dimensions.contains(this.selectedDimension)) {
			this.status = "Invalid dimension.";
			return;
		}
		InvincibleConquestNetwork.sendToServer(new CreatePortalMessage(x, y, z, this.selectedDimension));
		// Closes the screen the same way the Cancel button does, but only after a successful send.
		this.m_7379_();
	}

	private void renderDimensionDropdown(GuiGraphics graphics, int mouseX, int mouseY) {
		if (!this.dimensionListOpen || this.dimensions.isEmpty()) {
			return;
		}
		// The dropdown takes the dimension button's x and width, so it lines up under it.
		int x = this.dimensionButton.m_252754_();
		int y = this.dropdownY();
		int width = this.dimensionButton.m_5711_();
		int rows = this.visibleDimensionRows();
		int height = rows * ROW_HEIGHT;
		graphics.m_280509_(x, y, x + width, y + height, 0xF0181C24);
		graphics.m_280509_(x, y, x + width, y + 1, 0xFF5B6F8C);
		for (int row = 0; row < rows; row++) {
			int index = this.dimensionScroll + row;
			if (index >= this.dimensions.size()) {
				break;
			}
			int rowY = y + row * ROW_HEIGHT;
			ResourceLocation dimension = this.dimensions.get(index);
			boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
			// A hovered row gets the brighter fill, and the selected row otherwise gets the darker
			// one. Both fills are inset by one pixel.
			if (hovered || dimension.equals(this.selectedDimension)) {
				graphics.m_280509_(x + 1, rowY + 1, x + width - 1, rowY + ROW_HEIGHT - 1, hovered ? 0xFF38516E : 0xFF27364B);
			}
			graphics.m_280056_(this.f_96547_, dimension.toString(), x + 6, rowY + 5, 0xFFE9F0FA, false);
		}
	}

	private boolean clickDimensionDropdown(double mouseX, double mouseY) {
		if (!this.isInsideDropdown(mouseX, mouseY)) {
			return false;
		}
		// A click 40 pixels below the dropdown top is row 40/18 = 2, which selects entry 5 when
		// the scroll is 3.
		int row = (int) ((mouseY - this.dropdownY()) / ROW_HEIGHT);
		int index = this.dimensionScroll + row;
		if (index < 0 || index >= this.dimensions.size()) {
			return false;
		}
		this.selectedDimension = this.dimensions.get(index);
		this.dimensionButton.m_93666_(Component.m_237113_(this.selectedDimension.toString()));
		this.dimensionListOpen = false;
		return true;
	}

	/**
	 * Uses the same rectangle the dropdown is drawn in, so hover, click and scroll agree. With no
	 * dimensions its height is 0, so nothing counts as inside.
	 */
	private boolean isInsideDropdown(double mouseX, double mouseY) {
		int x = this.dimensionButton.m_252754_();
		int y = this.dropdownY();
		int width = this.dimensionButton.m_5711_();
		int height = this.visibleDimensionRows() * ROW_HEIGHT;
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	private int visibleDimensionRows() {
		return Math.min(MAX_VISIBLE_DIMENSIONS, this.dimensions.size());
	}

	private int dropdownY() {
		// The dropdown starts 2 pixels below the dimension button.
		return this.dimensionButton.m_252907_() + this.dimensionButton.m_93694_() + 2;
	}

	private int left() {
		return (this.f_96543_ - PANEL_WIDTH) / 2;
	}

	private int top() {
		return (this.f_96544_ - PANEL_HEIGHT) / 2;
	}

	// Allows partial input such as "" or "-" while typing
	private static boolean validCoordinateText(String value) {
		if (value.isEmpty() || "-".equals(value)) {
			return true;
		}
		// Any other text must parse as an int, so out-of-range input such as 3000000000 is refused
		// as it is typed.
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException ignored) {
			return false;
		}
	}

	/**
	 * Returns null instead of throwing, so submit can check all three boxes and report one
	 * message.
	 */
	private static Integer parseCoordinate(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException ignored) {
			return null;
		}
	}
}
