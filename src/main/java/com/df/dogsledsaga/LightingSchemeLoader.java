/*
 * Lazily loads the lighting schemes from JSON into a static list, lets callers look one up by
 * name, index or at random, and writes the list back.
 */
package com.df.dogsledsaga;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.Rand;

public class LightingSchemeLoader {
    private static Array<LightingScheme> lightingSchemes;

    public static Array<LightingScheme> getLightingSchemes() {
        if (lightingSchemes == null) {
            // Loaded once; later calls reuse the same list.
            lightingSchemes = FileUtils.loadJson(Array.class, "lightingSchemes", true);
        }
        return lightingSchemes;
    }

    public static LightingScheme getSchemeByName(String name) {
        // Forces the lazy load before the loop reads the static field.
        getLightingSchemes();
        LightingScheme lightingScheme = null;
        for (int i = 0; i < lightingSchemes.size; i++) {
            // First match wins; returns null when no scheme has the name.
            if (lightingSchemes.get(i).name.equals(name)) {
                lightingScheme = lightingSchemes.get(i);
                break;
            }
        }
        return lightingScheme;
    }

    public static LightingScheme getSchemeByIndex(int index) {
        // Does not trigger loading, so one of the other getters must have run first.
        return lightingSchemes.get(index);
    }

    public static LightingScheme getRandomScheme() {
        getLightingSchemes();
        return lightingSchemes.get(Rand.intRange(lightingSchemes.size - 1));
    }

    public static void save() {
        for (int i = 0; i < lightingSchemes.size; i++) {
            // Before writing, each scheme's layer2 is copied into a new Color held as
            // layer2Untouched, so that field records the value being saved.
            lightingSchemes.get(i).layer2Untouched = new Color(lightingSchemes.get(i).layer2);
        }
        FileUtils.saveJson(lightingSchemes, "lightingSchemes");
    }
}
