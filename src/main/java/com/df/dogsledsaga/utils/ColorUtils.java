package com.df.dogsledsaga.utils;

import com.badlogic.gdx.graphics.Color;

/**
 * HSV values are {hue in degrees 0-360, saturation 0-1, value 0-1}.
 */
public class ColorUtils {

    /**
     * Always returns a new Color, with alpha 1.
     */
    public static Color HSVtoRGB(float h, float s, float v) {
        // Wraps any hue, negative ones too, into 0-360 and then into a sector 0-6. For example,
        // -30 gives 330, which is 5.5.
        h = (h % 360f + 360f) % 360f / 60f;
        int i = (int) h;
        float f = h - i;
        float p = v * (1 - s), q = v * (1 - s * f), t = v * (1 - s * (1 - f));
        switch (i) {
            case 0: return new Color(v, t, p, 1);
            case 1: return new Color(q, v, p, 1);
            case 2: return new Color(p, v, t, 1);
            case 3: return new Color(p, q, v, 1);
            case 4: return new Color(t, p, v, 1);
            default: return new Color(v, p, q, 1);
        }
    }

    public static Color HSVtoRGB(float[] hsv) {
        // hsv needs at least three entries.
        return HSVtoRGB(hsv[0], hsv[1], hsv[2]);
    }

    public static float[] RGBtoHSV(float r, float g, float b) {
        float max = Math.max(r, Math.max(g, b));
        float delta = max - Math.min(r, Math.min(g, b));
        float h = 0;
        if (delta > 0) {
            // Hue comes from the largest channel. For example, (1, 0.5, 0) has delta 1, so h = 0.5
            // * 60 = 30.
            if (max == r) h = (g - b) / delta;
            else if (max == g) h = (b - r) / delta + 2;
            else h = (r - g) / delta + 4;
            h *= 60;
            // Red-max hues come out negative when b > g, so they are shifted into 0-360.
            if (h < 0) h += 360;
        }
        // Black has saturation 0. Any grey has delta 0 and so hue 0.
        return new float[] { h, max == 0 ? 0 : delta / max, max };
    }

    public static float[] RGBtoHSV(Color c) {
        return RGBtoHSV(c.r, c.g, c.b);
    }

    /**
     * Multiplies c by the light over Color.GRAY (about twice the light), so GRAY, the neutral
     * light, leaves c unchanged. Changes and returns c; alpha is kept.
     */
    public static Color applyLight(Color c, Color light) {
        // A light of 0.75 in a channel scales that channel of c by about 1.5.
        float k = 1 / Color.GRAY.r;
        return c.set(c.r * light.r * k, c.g * light.g * k, c.b * light.b * k, c.a);
    }

    /**
     * Equal at 8 bits per channel; two nulls are equal.
     */
    public static boolean colorsEqual(Color a, Color b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The tint given to a harness sprite for the dog's harness HSV.
     */
    public static Color harnessTranslate(float[] hsv) {
        return HSVtoRGB(hsv);
    }
}
