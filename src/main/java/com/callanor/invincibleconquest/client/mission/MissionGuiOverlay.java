/*
 * Draws a centred mission panel over the whole screen and turns mouse positions back into the
 * controls drawn on it. currentView reads the local player's mission number, state and target UUID
 * from the player variables capability, and falls back to the first mission in the READY state.
 * render draws from that MissionView, and controlAt hit-tests a click against the same bounds
 * helpers that placed the buttons, so drawing and clicking use the same rectangles. All geometry
 * is recomputed from the screen size on each call, and the class keeps no state between calls.
 */
package com.callanor.invincibleconquest.client.mission;

import com.callanor.invincibleconquest.mission.MissionDefinition;
import com.callanor.invincibleconquest.mission.MissionDefinitions;
import com.callanor.invincibleconquest.mission.MissionStates;
import com.callanor.invincibleconquest.mission.MissionVariablesAccess;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class MissionGuiOverlay {
	/**
	 * Panel and button sizes in GUI pixels. left and top centre the panel using PANEL_WIDTH and
	 * PANEL_HEIGHT, and every control position is an offset from that corner.
	 */
	private static final int PANEL_WIDTH = 356;
	private static final int PANEL_HEIGHT = 190;
	private static final int BUTTON_WIDTH = 118;
	private static final int BUTTON_HEIGHT = 20;
	private static final int CLOSE_SIZE = 18;

	private MissionGuiOverlay() {
	}

	/**
	 * With no local player, or when the capability is absent, this returns the first mission as
	 * READY with an empty target UUID. The stored state and target are passed through unchanged.
	 */
	public static MissionView currentView() {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null) {
			return new MissionView(MissionDefinitions.FIRST_MISSION, MissionStates.READY, "");
		}
		return player
				.getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(missionVariables -> {
					// The capability object must implement MissionVariablesAccess; if it does not,
					// this cast throws ClassCastException.
					MissionVariablesAccess access = (MissionVariablesAccess) missionVariables;
					int mission = access.invincible_conquest_addon$getMission();
					// A stored mission of 0 or -1 becomes FIRST_MISSION, so the panel always has a
					// mission number to look up.
					if (mission <= 0) {
						mission = MissionDefinitions.FIRST_MISSION;
					}
					return new MissionView(mission, access.invincible_conquest_addon$getMissionState(),
							access.invincible_conquest_addon$getTargetUuid());
				})
				.orElse(new MissionView(MissionDefinitions.FIRST_MISSION, MissionStates.READY, ""));
	}

	/**
	 * The depth offset of 400 applies only to the drawing inside the try. The call in finally
	 * restores the state changed by the two calls above, even if drawing throws.
	 */
	public static void render(GuiGraphics guiGraphics, Font font, int screenWidth, int screenHeight, MissionView view) {
		guiGraphics.m_280168_().m_85836_();
		guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 400.0F);
		try {
			renderAboveBaseScreen(guiGraphics, font, screenWidth, screenHeight, view);
		} finally {
			guiGraphics.m_280168_().m_85849_();
		}
	}

	private static void renderAboveBaseScreen(GuiGraphics guiGraphics, Font font, int screenWidth, int screenHeight, MissionView view) {
		// For an 800x480 screen the panel corner is ((800-356)/2, (480-190)/2) = (222, 145).
		int left = left(screenWidth);
		int top = top(screenHeight);
		MissionDefinition mission = MissionDefinitions.currentOrFirst(view.mission());

		// The layers are a full-screen backdrop, a one-pixel frame around the panel, the panel
		// body, a 25-pixel header band and a 2-pixel rule under it.
		guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, 0xD8000000);
		guiGraphics.m_280509_(left - 1, top - 1, left + PANEL_WIDTH + 1, top + PANEL_HEIGHT + 1, 0xFF050505);
		guiGraphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xFF121212);
		guiGraphics.m_280509_(left, top, left + PANEL_WIDTH, top + 25, 0xFF981E32);
		guiGraphics.m_280509_(left, top + 25, left + PANEL_WIDTH, top + 27, 0xFFE2BD55);

		draw(guiGraphics, font, "Mission", left + 13, top + 8, 0xFFFFFFFF);
		// The status ends at left + 320, which is 11 pixels before the close button that starts at
		// left + 331.
		drawRight(guiGraphics, font, statusText(view.state()), left + PANEL_WIDTH - CLOSE_SIZE - 18, top + 8, statusColor(view.state()));

		// FINISHED_ALL (or a mission past the last one) means the whole saga is done
		if (view.state() == MissionStates.FINISHED_ALL || view.mission() > MissionDefinitions.maxMission()) {
			draw(guiGraphics, font, "Saga Complete", left + 16, top + 45, 0xFFFFFFFF);
			drawWrapped(guiGraphics, font, "All base missions have been completed.", left + 16, top + 64, PANEL_WIDTH - 32, 0xFFBEBEBE, 4);
			// This branch returns after drawing only the close button. controlAt matches it by
			// refusing START and FINISH when the mission number is past maxMission.
			drawControl(guiGraphics, font, closeBounds(screenWidth, screenHeight), "X", 0xFF3D3D3D);
			return;
		}

		draw(guiGraphics, font, mission.number() + ". " + mission.title(), left + 16, top + 39, 0xFFFFFFFF);
		draw(guiGraphics, font, mission.act(), left + 16, top + 54, 0xFFE2BD55);
		draw(guiGraphics, font, "NPC", left + 16, top + 76, 0xFF9A9A9A);
		draw(guiGraphics, font, mission.npc(), left + 68, top + 76, 0xFFE6E6E6);
		draw(guiGraphics, font, "Reward", left + 16, top + 92, 0xFF9A9A9A);
		draw(guiGraphics, font, mission.rewardText(), left + 68, top + 92, 0xFF93D87C);
		guiGraphics.m_280509_(left + 16, top + 112, left + PANEL_WIDTH - 16, top + 113, 0xFF2A2A2A);
		// The description is capped at four 10-pixel lines inside a width of 324.
		drawWrapped(guiGraphics, font, mission.description(), left + 16, top + 122, PANEL_WIDTH - 32, 0xFFBEBEBE, 4);

		// Only READY and COMPLETE get a clickable control. ACTIVE draws an inert label in the same
		// spot, and any other state shows no action button.
		if (view.state() == MissionStates.READY) {
			drawControl(guiGraphics, font, startBounds(screenWidth, screenHeight), "Start Mission", 0xFF315D36);
		} else if (view.state() == MissionStates.ACTIVE) {
			drawControl(guiGraphics, font, startBounds(screenWidth, screenHeight), "In Progress", 0xFF474747);
		} else if (view.state() == MissionStates.COMPLETE) {
			// finishBounds returns startBounds, so Start Mission, In Progress and Finish Mission
			// all occupy the same rectangle.
			drawControl(guiGraphics, font, finishBounds(screenWidth, screenHeight), "Finish Mission", 0xFF315D36);
		}
		drawControl(guiGraphics, font, closeBounds(screenWidth, screenHeight), "X", 0xFF3D3D3D);
	}

	/**
	 * Checks run in a fixed order: close first, then start or finish only when that button is
	 * drawn, then CONSUME for any other point on the panel and OUTSIDE beyond it. A click on the
	 * In Progress label of an ACTIVE mission falls through to CONSUME.
	 */
	public static Control controlAt(double mouseX, double mouseY, int screenWidth, int screenHeight, MissionView view) {
		if (contains(closeBounds(screenWidth, screenHeight), mouseX, mouseY)) {
			return Control.CLOSE;
		}
		// A mission past the last one is drawn as Saga Complete, with no start or finish button.
		boolean missionShown = view.mission() <= MissionDefinitions.maxMission();
		if (missionShown && view.state() == MissionStates.READY && contains(startBounds(screenWidth, screenHeight), mouseX, mouseY)) {
			return Control.START;
		}
		if (missionShown && view.state() == MissionStates.COMPLETE && contains(finishBounds(screenWidth, screenHeight), mouseX, mouseY)) {
			return Control.FINISH;
		}
		return contains(panelBounds(screenWidth, screenHeight), mouseX, mouseY) ? Control.CONSUME : Control.OUTSIDE;
	}

	private static int left(int screenWidth) {
		// Integer division rounds toward zero, so a 357-wide screen gives (357-356)/2 = 0. On a
		// screen narrower than the panel the result is negative.
		return (screenWidth - PANEL_WIDTH) / 2;
	}

	private static int top(int screenHeight) {
		return (screenHeight - PANEL_HEIGHT) / 2;
	}

	private static Bounds panelBounds(int screenWidth, int screenHeight) {
		return new Bounds(left(screenWidth), top(screenHeight), PANEL_WIDTH, PANEL_HEIGHT);
	}

	private static Bounds closeBounds(int screenWidth, int screenHeight) {
		// An 18x18 square set 7 pixels in from the panel's right edge and 4 pixels below its top,
		// which keeps it inside the 25-pixel header.
		return new Bounds(left(screenWidth) + PANEL_WIDTH - CLOSE_SIZE - 7, top(screenHeight) + 4, CLOSE_SIZE, CLOSE_SIZE);
	}

	private static Bounds startBounds(int screenWidth, int screenHeight) {
		// Sits in the bottom-right corner with a 16-pixel right margin and a 12-pixel bottom
		// margin. On an 800x480 screen it covers x 444 to 562 and y 303 to 323.
		return new Bounds(left(screenWidth) + PANEL_WIDTH - BUTTON_WIDTH - 16, top(screenHeight) + PANEL_HEIGHT - BUTTON_HEIGHT - 12, BUTTON_WIDTH, BUTTON_HEIGHT);
	}

	private static Bounds finishBounds(int screenWidth, int screenHeight) {
		return startBounds(screenWidth, screenHeight);
	}

	private static boolean contains(Bounds bounds, double mouseX, double mouseY) {
		// The test is half-open: the left and top edges count as inside, while the right and
		// bottom edges do not, matching the span drawn by drawControl.
		return mouseX >= bounds.x && mouseX < bounds.x + bounds.width && mouseY >= bounds.y && mouseY < bounds.y + bounds.height;
	}

	private static void drawControl(GuiGraphics guiGraphics, Font font, Bounds bounds, String label, int color) {
		// Fills the bounds with the given colour, then lays a one-pixel accent along the bottom
		// row.
		guiGraphics.m_280509_(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, color);
		guiGraphics.m_280509_(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height, 0xFFDCB55A);
		// Centres the label using its measured width. A 60-pixel label in a 118-pixel button
		// starts (118-60)/2 = 29 pixels in.
		int textX = bounds.x + (bounds.width - font.m_92895_(label)) / 2;
		draw(guiGraphics, font, label, textX, bounds.y + 5, 0xFFFFFFFF);
	}

	/**
	 * If wrapping yields more lines than maxLines, the last shown line gets "..." appended and is
	 * then cut from the end until it fits. The dots can therefore be trimmed away partly or
	 * completely.
	 */
	private static void drawWrapped(GuiGraphics guiGraphics, Font font, String text, int x, int y, int width, int color, int maxLines) {
		int lineY = y;
		List<String> lines = wrap(font, text, width);
		for (int index = 0; index < lines.size() && index < maxLines; index++) {
			String line = lines.get(index);
			if (index == maxLines - 1 && lines.size() > maxLines) {
				line = trimToWidth(font, line + "...", width);
			}
			draw(guiGraphics, font, line, x, lineY, color);
			lineY += 10;
		}
	}

	/**
	 * Greedy wrap on single spaces: each word joins the current line unless the joined text would
	 * be wider than maxWidth, in which case the line is flushed and the word starts a new one. A
	 * word wider than maxWidth is never split. Empty text yields no lines.
	 */
	private static List<String> wrap(Font font, String text, int maxWidth) {
		List<String> lines = new ArrayList<>();
		StringBuilder current = new StringBuilder();
		for (String word : text.split(" ")) {
			String candidate = current.isEmpty() ? word : current + " " + word;
			// The non-empty check stops a first word that is too wide on its own from flushing an
			// empty line before it.
			if (font.m_92895_(candidate) > maxWidth && !current.isEmpty()) {
				lines.add(current.toString());
				current.setLength(0);
				current.append(word);
			} else {
				current.setLength(0);
				current.append(candidate);
			}
		}
		// Flushes the last partial line, which the loop never adds itself.
		if (!current.isEmpty()) {
			lines.add(current.toString());
		}
		return lines;
	}

	private static void draw(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color) {
		guiGraphics.m_280614_(font, Component.m_237113_(text), x, y, color, false);
	}

	private static void drawRight(GuiGraphics guiGraphics, Font font, String text, int right, int y, int color) {
		draw(guiGraphics, font, text, right - font.m_92895_(text), y, color);
	}

	private static String trimToWidth(Font font, String text, int width) {
		String result = text;
		// Drops one character at a time from the end until the text fits or nothing is left. A
		// negative width yields an empty string.
		while (!result.isEmpty() && font.m_92895_(result) > width) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private static String statusText(int state) {
		return switch (state) {
			case MissionStates.ACTIVE -> "ACTIVE";
			case MissionStates.COMPLETE -> "COMPLETE";
			case MissionStates.FINISHED_ALL -> "DONE";
			// Unknown state values display as READY.
			default -> "READY";
		};
	}

	private static int statusColor(int state) {
		return switch (state) {
			case MissionStates.ACTIVE -> 0xFFFFD166;
			case MissionStates.COMPLETE -> 0xFF93D87C;
			case MissionStates.FINISHED_ALL -> 0xFFDCB55A;
			// Unknown states get the same colour as READY, matching statusText.
			default -> 0xFFE6D7A8;
		};
	}

	/**
	 * Result of controlAt. CONSUME is a point on the panel that hit no active control, and OUTSIDE
	 * is a point off the panel.
	 */
	public enum Control {
		START,
		FINISH,
		CLOSE,
		CONSUME,
		OUTSIDE
	}

	/**
	 * A single snapshot passed to both render and controlAt, so one set of values drives both
	 * drawing and hit testing.
	 */
	public record MissionView(int mission, int state, String targetUuid) {
	}

	/**
	 * A rectangle given as its corner plus its size. contains treats the far edges as exclusive.
	 */
	private record Bounds(int x, int y, int width, int height) {
	}
}
