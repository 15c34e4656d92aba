// Stand-in for Minecraft 1.20.1 (Forge runtime names): collects the cubes of one model part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
	record CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth, float grow) {
	}

	final List<CubeDefinition> cubes = new ArrayList<>();
	private int texU;
	private int texV;

	/** create */
	public static CubeListBuilder m_171558_() {
		return new CubeListBuilder();
	}

	/** texOffs: where the next cubes' texture starts on the sheet */
	public CubeListBuilder m_171514_(int u, int v) {
		texU = u;
		texV = v;
		return this;
	}

	/** addBox */
	public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
		cubes.add(new CubeDefinition(texU, texV, x, y, z, width, height, depth, deformation.grow));
		return this;
	}
}
