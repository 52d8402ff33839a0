package com.df.dogsledsaga.menu.actions;

import com.artemis.World;
import com.df.dogsledsaga.c.menu.Entry;

/** For entries that only do something when chosen. */
public class NullSelectAction implements Entry.SelectAction {

	/**
	 * Selecting does nothing and leaves the info box as it is.
	 */
	@Override public void act(World world) {
	}

	@Override public void end(World world) {
	}
}
