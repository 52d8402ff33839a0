/*
 * Builds a menu with one entry for each ScreenList value whose isDebug() is true; choosing an
 * entry shows that screen. Back leads to the main menu, set both on the menu structure and by the
 * override.
 */
package com.df.dogsledsaga.screens;

import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.menu.actions.NullSelectAction;
import com.df.dogsledsaga.menu.data.EntryStructure;
import com.df.dogsledsaga.menu.data.MenuStructure;

public class DebugMenuScreen extends MenuScreen {

	@Override
	protected void initialize() {
		super.initialize();
		
		Array<EntryStructure> entries = new Array<EntryStructure>();
		
		for (final ScreenList screen : ScreenList.values()) {
			if (screen.isDebug()) {
				// The entry label comes from screen.toString(), and the final loop variable is
				// captured so each GoAction opens its own screen.
				entries.add(new EntryStructure(screen.toString(), new NullSelectAction(), new Entry.GoAction() {
					@Override
					public void act(World world) {
						ScreenManager.getInstance().show(screen);
					}
				}));
			}
		}
		
		MenuStructure structure = new MenuStructure("Debug Screens", entries);
		structure.backButtonDestination = ScreenList.MAIN_MENU;
		
		setMenuStructure(structure);
	}
	
	@Override
	public ScreenList getBackButtonDestination() {
		return ScreenList.MAIN_MENU;
	}
	
}
