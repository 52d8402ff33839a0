/*
 * Opens the debug menu on F2 but reports every key as unhandled, so other processors still receive
 * all keys, F2 included.
 */
package com.df.dogsledsaga.controllers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.managers.ScreenManager;

public class MainMenuController extends InputAdapter {

    @Override public boolean keyDown(int keycode) {
        if (keycode == Keys.F2) ScreenManager.getInstance().show(ScreenList.DEBUG_MENU);
        return false;
    }
}
