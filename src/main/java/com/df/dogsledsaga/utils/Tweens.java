/*
 * Quadratic and cubic easing curves that each move from b at t = 0 to b + c at t = d.
 */
package com.df.dogsledsaga.utils;

/**
 * Easings over time t of duration d, from b by a change of c. Not clamped: t outside 0-d
 * overshoots.
 */
public class Tweens {
    public static float easeInQuad(float t, float b, float c, float d) {
        t /= d;
        return c * t * t + b;
    }

    public static float easeOutQuad(float t, float b, float c, float d) {
        t /= d;
        return -c * t * (t - 2) + b;
    }

    public static float easeInOutQuad(float t, float b, float c, float d) {
        // Halving d makes t reach 1 at the midpoint. The first half eases in and the second eases
        // out; t = d/2 gives b + c/2.
        t /= d / 2;
        if (t < 1) return c / 2 * t * t + b;
        t--;
        return -c / 2 * (t * (t - 2) - 1) + b;
    }

    public static float easeInCube(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t + b;
    }

    public static float easeOutCube(float t, float b, float c, float d) {
        t = t / d - 1;
        return c * (t * t * t + 1) + b;
    }

    public static float easeInOutCube(float t, float b, float c, float d) {
        // For example, t = d/4 gives t = 0.5 and b + c/16.
        t /= d / 2;
        if (t < 1) return c / 2 * t * t * t + b;
        t -= 2;
        return c / 2 * (t * t * t + 2) + b;
    }
}
