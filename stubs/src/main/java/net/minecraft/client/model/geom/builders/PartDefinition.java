// Stand-in for Minecraft 1.20.1 (Forge runtime names): a model part's cubes, pose and named children, before baking.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
	private final List<CubeListBuilder.CubeDefinition> cubes;
	private final PartPose pose;
	private final Map<String, PartDefinition> children = new LinkedHashMap<>();

	PartDefinition(List<CubeListBuilder.CubeDefinition> cubes, PartPose pose) {
		this.cubes = cubes;
		this.pose = pose;
	}

	/** addOrReplaceChild */
	public PartDefinition m_171599_(String name, CubeListBuilder builder, PartPose pose) {
		PartDefinition child = new PartDefinition(List.copyOf(builder.cubes), pose);
		// Replacing an existing name here drops the old child's own children, whereas Minecraft's
		// addOrReplaceChild carries them over to the new child.
		children.put(name, child);
		return child;
	}

	ModelPart bake(int textureWidth, int textureHeight) {
		Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
		children.forEach((name, child) -> bakedChildren.put(name, child.bake(textureWidth, textureHeight)));
		List<ModelPart.Cube> bakedCubes = cubes.stream().map(c -> new ModelPart.Cube(c.texU(), c.texV(), c.x(), c.y(), c.z(),
				c.width(), c.height(), c.depth(), c.grow(), textureWidth, textureHeight)).toList();
		ModelPart part = new ModelPart(bakedCubes, bakedChildren);
		part.loadPose(pose);
		return part;
	}
}
