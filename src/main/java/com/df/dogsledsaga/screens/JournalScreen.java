/*
 * Menu screen whose world runs a MenuSystem and a JournalDisplaySystem; its initialize adds
 * nothing to the base class, and its back button leads to the race selection screen.
 */
package com.df.dogsledsaga.screens;

import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.systems.menu.JournalDisplaySystem;
import com.df.dogsledsaga.systems.menu.MenuSystem;

public class JournalScreen extends MenuScreen {
    @Override
    protected void addSystems() {
        world.setSystem(new MenuSystem());
        world.setSystem(new JournalDisplaySystem());
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    public ScreenList getBackButtonDestination() {
        return ScreenList.CHOOSE_RACE;
    }
}
