// Stand-in for Minecraft 1.20.1 (Forge runtime names): a random number source; always seeded so runs repeat.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

	/** create(seed) */
	static RandomSource m_216335_(long seed) {
		Random random = new Random(seed);
		return new RandomSource() {
			@Override
			public double m_188500_() {
				return random.nextDouble();
			}

			@Override
			public float m_188501_() {
				return random.nextFloat();
			}

			@Override
			public int m_188503_(int bound) {
				return random.nextInt(bound);
			}

			@Override
			public boolean m_188499_() {
				return random.nextBoolean();
			}

			@Override
			public double m_188583_() {
				return random.nextGaussian();
			}
		};
	}

	/** nextDouble in [0, 1) */
	double m_188500_();

	/** nextFloat in [0, 1) */
	float m_188501_();

	/** nextInt in [0, bound) */
	int m_188503_(int bound);

	/** nextBoolean */
	boolean m_188499_();

	/** nextGaussian */
	double m_188583_();
}
