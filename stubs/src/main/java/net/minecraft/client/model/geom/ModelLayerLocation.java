// Stand-in for Minecraft 1.20.1 (Forge runtime names): names a baked model layer, e.g. "mod:thing#main".
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
	@Override
	public String toString() {
		return model + "#" + layer;
	}
}
