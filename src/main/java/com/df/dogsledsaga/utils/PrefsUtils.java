/*
 * Reads and toggles the music and scale-mode settings in the "DogSledSaga" preferences, which are
 * opened on first use; each toggle writes and flushes immediately.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PrefsUtils {
    private static Preferences prefs;
    private static final String MUSIC_ON = "musicOn";
    private static final String SHARP_SCALE = "sharpScale";

    private static void loadPrefs() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("DogSledSaga");
        }
        // Runs on every access: off desktop, sharp scale is forced back to false and flushed, so
        // toggleScaleMode there always returns false.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            prefs.putBoolean(SHARP_SCALE, false);
            prefs.flush();
        }
    }

    public static boolean toggleMusic() {
        loadPrefs();
        prefs.putBoolean(MUSIC_ON, !getMusicOn());
        prefs.flush();
        return getMusicOn();
    }

    public static boolean getMusicOn() {
        loadPrefs();
        // Music counts as on until the preference has been written.
        return prefs.getBoolean(MUSIC_ON, true);
    }
    public static boolean getSoundOn() {
        return true;
    }


    public static boolean toggleScaleMode() {
        loadPrefs();
        prefs.putBoolean(SHARP_SCALE, !isSharpScale());
        prefs.flush();
        return isSharpScale();
    }

    public static boolean isSharpScale() {
        loadPrefs();
        // With no stored value, sharp scale defaults to true on desktop and false elsewhere.
        return prefs.getBoolean(SHARP_SCALE, Gdx.app.getType() == Application.ApplicationType.Desktop);
    }

    public static Preferences getPrefs() {
        loadPrefs();
        return prefs;
    }
}
