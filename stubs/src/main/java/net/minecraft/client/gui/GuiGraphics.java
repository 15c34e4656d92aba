// Stand-in for Minecraft 1.20.1 (Forge runtime names): GUI drawing; records texts, tooltips and widgets in order and counts fills.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	private final PoseStack pose = new PoseStack();
	private final List<String> record = new ArrayList<>();
	private int fills;

	/** pose */
	public PoseStack m_280168_() {
		return pose;
	}

	/** fill: a colored rectangle, only counted */
	public void m_280509_(int x1, int y1, int x2, int y2, int color) {
		fills++;
	}

	/** drawString: returns the x after the text */
	public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
		recordAt("text \"" + text + "\"", x, y, "");
		return x + font.m_92895_(text) + (shadow ? 1 : 0);
	}

	/** drawString */
	public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
		return m_280056_(font, text.getString(), x, y, color, shadow);
	}

	/** renderTooltip */
	public void m_280557_(Font font, Component text, int x, int y) {
		recordAt("tooltip \"" + text.getString() + "\"", x, y, "");
	}

	/** Records what + " @x,y" + after, with x,y moved by the current pose (as a player would see it placed). */
	public void recordAt(String what, int x, int y, String after) {
		Vector3f at = pose.pose().transformPosition(new Vector3f(x, y, 0));
		record.add(what + " @" + Math.round(at.x) + "," + Math.round(at.y) + after);
	}

	/** The recorded lines in drawing order, then the fill count. */
	public List<String> lines() {
		List<String> lines = new ArrayList<>(record);
		lines.add("(" + fills + " fills)");
		return lines;
	}

	public void print() {
		lines().forEach(System.out::println);
	}
}
