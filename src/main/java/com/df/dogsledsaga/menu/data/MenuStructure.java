package com.df.dogsledsaga.menu.data;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.ScreenList;

/** What a menu screen shows: a topic, its entries, and what the menu needs around them. */
public class MenuStructure {
	public String topic;
	/**
	 * The two-argument constructor replaces this list with the caller's own.
	 */
	public Array<EntryStructure> entries = new Array<>();
	/** Builds extra entities when the menu is set up; they are deleted with the menu. */
	public InitializeAction initializeAction;
	/** Systems added to the world when missing; each needs a no-argument constructor. */
	public Array<Class<? extends EntitySystem>> requiredSystems = new Array<>();
	public ScreenList backButtonDestination;
	public boolean blockBackButton;

	public MenuStructure() {
	}

	public MenuStructure(String topic, Array<EntryStructure> entries) {
		this.topic = topic;
		this.entries = entries;
	}

	/**
	 * Returns the entities it built, so the menu can delete them with itself.
	 */
	public interface InitializeAction {
		Array<Entity> initialize(World world);
	}
}
