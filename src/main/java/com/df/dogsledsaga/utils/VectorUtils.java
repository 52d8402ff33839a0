/*
 * Helpers for a displacement (dx, dy) in the plane: its length and its angle from the positive x
 * axis.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.math.MathUtils;

public class VectorUtils {
    public static float length(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * From the positive x axis, -180 to 180.
     */
    public static float angleDegrees(float dx, float dy) {
        return angleRadians(dx, dy) * MathUtils.radiansToDegrees;
    }

    public static float angleRadians(float dx, float dy) {
        // atan2 takes y first, so (0, 1) gives pi/2.
        return (float) Math.atan2(dy, dx);
    }
}
