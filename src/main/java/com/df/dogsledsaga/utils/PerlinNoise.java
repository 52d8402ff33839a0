package com.df.dogsledsaga.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

/**
 * One-dimensional gradient noise: smooth, 0 at whole numbers, within -0.5 to 0.5. The same seed
 * gives the same noise; the no-arg form always uses seed 0.
 */
public class PerlinNoise {
    /**
     * There are 256 gradients, so the noise repeats every 256 units of x.
     */
    private final float[] gradients = new float[256];

    public PerlinNoise() {
        this(0);
    }

    public PerlinNoise(int seed) {
        Random random = new Random(seed);
        for (int i = 0; i < gradients.length; i++) {
            gradients[i] = random.nextFloat() * 2 - 1;
        }
    }

    public float noise1(float x) {
        // floor rather than a cast, so negative x takes the lower whole number. & 255 wraps
        // negative values too.
        int i = MathUtils.floor(x);
        float f = x - i;
        float g0 = gradients[i & 255] * f;
        float g1 = gradients[(i + 1) & 255] * (f - 1);
        // Quintic fade 6f^5 - 15f^4 + 10f^3: 0 at f 0, 1 at f 1, and flat at both ends.
        float u = f * f * f * (f * (f * 6 - 15) + 10);
        return g0 + u * (g1 - g0);
    }
}
