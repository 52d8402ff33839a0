package com.df.dogsledsaga.menu.actions;

import com.artemis.World;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.menu.data.InfoStructure;
import com.df.dogsledsaga.systems.menu.MenuSystem;

/** Fills the menu's info box while its entry is selected. */
public class InfoTextSelectAction implements Entry.SelectAction {
	/**
	 * The same instance goes to the menu on every selection.
	 */
	private final InfoStructure info;

	public InfoTextSelectAction(InfoStructure info) {
		this.info = info;
	}

	/**
	 * Shorthand for a text-only box with default text settings.
	 */
	public InfoTextSelectAction(String text) {
		this(new InfoStructure(text));
	}

	@Override public void act(World world) {
		world.getSystem(MenuSystem.class).setInfoStructure(info);
	}

	/**
	 * Leaves the box alone: the newly selected entry may already have filled it, since entries are
	 * visited in order.
	 */
	@Override public void end(World world) {
	}
}
