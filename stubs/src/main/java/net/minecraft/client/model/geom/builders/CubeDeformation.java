// Stand-in for Minecraft 1.20.1 (Forge runtime names): how far a cube grows on every side (pixels).
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
	final float grow;

	public CubeDeformation(float grow) {
		this.grow = grow;
	}
}
