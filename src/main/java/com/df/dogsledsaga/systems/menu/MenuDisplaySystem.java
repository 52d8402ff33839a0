/*
 * Base for menu display systems that iterate entities carrying an Entry component. On initialize
 * each one registers itself with MenuSystem. Subclasses supply clear and a factory for their
 * Layout.
 */
package com.df.dogsledsaga.systems.menu;

import com.artemis.Aspect;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.c.menu.Layout;

public abstract class MenuDisplaySystem extends EntityProcessingSystem {
	public MenuDisplaySystem() {
		super(Aspect.getAspectForAll(Entry.class));
	}
	
	@Override
	protected void initialize() {
		// MenuSystem must already be in the world when this runs, since this system is handed to
		// it here.
		MenuSystem menuSystem = world.getSystem(MenuSystem.class);
		menuSystem.setMenuDisplaySystem(this);
	}
	
	public abstract void clear();
	public abstract Layout createLayoutComponent();
}
