// Stand-in for Minecraft 1.20.1 (Forge runtime names): a stack of transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
	private final Deque<Matrix4f> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.push(new Matrix4f());
	}

	/** pushPose */
	public void m_85836_() {
		stack.push(new Matrix4f(stack.peek()));
	}

	/** popPose */
	public void m_85849_() {
		if (stack.size() == 1)
			throw new IllegalStateException("popPose without a matching pushPose");
		stack.pop();
	}

	/** translate */
	public void m_252880_(float x, float y, float z) {
		stack.peek().translate(x, y, z);
	}

	/** scale */
	public void m_85841_(float x, float y, float z) {
		stack.peek().scale(x, y, z);
	}

	/** The current matrix (last().pose()); changes to it change the top of the stack. */
	public Matrix4f pose() {
		return stack.peek();
	}
}
