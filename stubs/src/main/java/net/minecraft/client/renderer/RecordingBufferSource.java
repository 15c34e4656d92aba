// Stand-in for Minecraft 1.20.1's frame buffers: records what is drawn per render type instead of drawing it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class RecordingBufferSource implements MultiBufferSource {
	private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

	@Override
	public VertexConsumer m_6299_(RenderType renderType) {
		return buffers.computeIfAbsent(renderType, type -> new Recorder());
	}

	/** One line per render type, e.g. "drew 2 passes (alpha 0.28, 0.92), 1488 vertices with mod:textures/x.png". */
	public List<String> lines() {
		List<String> lines = new ArrayList<>();
		buffers.forEach((type, recorder) -> {
			List<String> alphas = recorder.passAlphas.stream().map(a -> String.format(Locale.ROOT, "%.2f", a)).toList();
			lines.add("drew " + recorder.passAlphas.size() + (recorder.passAlphas.size() == 1 ? " pass" : " passes") + " (alpha "
					+ String.join(", ", alphas) + "), " + recorder.vertices + " vertices with " + type.texture() + " (" + type + ")");
		});
		return lines;
	}

	/** Counts vertices; a new pass starts whenever the vertex tint changes. */
	private static final class Recorder implements VertexConsumer {
		private int vertices;
		private final List<Float> passAlphas = new ArrayList<>();
		private float[] lastColor;

		@Override
		public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlay,
				int light, float normalX, float normalY, float normalZ) {
			float[] color = { red, green, blue, alpha };
			if (lastColor == null || !Arrays.equals(lastColor, color))
				passAlphas.add(alpha);
			lastColor = color;
			vertices++;
		}
	}
}
