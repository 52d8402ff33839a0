/*
 * Writes a single number as text under the given tag to the libGDX application log.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.Gdx;

public class LogUtils {
    public static void number(String tag, float val) {
        Gdx.app.log(tag, "" + val);
    }

    public static void number(String tag, int val) {
        Gdx.app.log(tag, "" + val);
    }
}
