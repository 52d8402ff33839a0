/*
 * Named interface colors, each given as 0–255 RGB with an optional 0–1 alpha. The constructors
 * store the raw values, and the accessors turn them into libGDX Colors on demand.
 */
package com.df.dogsledsaga.enums;

import com.badlogic.gdx.graphics.Color;

public enum CommonColor {

    MENU_ENTITY(82, 97, 110),
    MENU_TRANSP_ENTITY(82, 97, 110, .85f),
    MENU_DARK_ENTITY(64, 71, 76),
    MENU_DARK_TRANSP_ENTITY(64, 71, 76, .85f),
    MENU_LIGHT_ENTITY(190, 195, 199),
    MENU_BG(131, 148, 162),
    MENU_LIGHT_TEXT(155, 171, 185),
    MENU_SHADOW_COLOR(46, 52, 57),

    BLUE_FIELD(149, 213, 254),
    GREEN_VAL(123, 225, 123),
    BLUE_VAL(180, 194, 249),
    RED_VAL(240, 173, 173),

    SELECTED_OUTLINE_BLUE(80, 80, 150),
    SELECTED_TEXT_YELLOW(250, 255, 146),

    JOURNAL_TEXT(50, 50, 50),

    CURSOR_RED(161, 19, 19);


    CommonColor(float r, float g, float b) {
        this(r, g, b, 1f);
    }

    CommonColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * Builds the Color lazily on first use and then returns that same instance, so a change made
     * through one caller is seen by every later caller of get.
     */
    public Color get() {
        if (color == null) color = create();
        return color;
    }

    public Color create() {
        // Only RGB is divided by 255, because alpha is already 0–1; CURSOR_RED gives about (0.631,
        // 0.075, 0.075, 1). Each call returns a new object.
        return new Color(r / 255, g / 255, b / 255, a);
    }

    private Color color;

    private float r, g, b, a;

}
