/*
 * Creates the entities that make up the generic menu screen: a topic header, an info box,
 * selectable text entries, up and down scroll arrows and an overseer entity. Topic, info box and
 * arrows start hidden, leaving it to other systems to show and position them. Each entry is wired
 * as a button whose click either selects it or, if it is already selected, runs its go action,
 * with MenuSystem holding the selected index.
 */
package com.df.dogsledsaga.factories.menu;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.c.menu.EntryScrollArrow;
import com.df.dogsledsaga.c.menu.InfoBox;
import com.df.dogsledsaga.c.menu.Layout;
import com.df.dogsledsaga.c.menu.MenuOverseer;
import com.df.dogsledsaga.c.menu.Topic;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.menu.data.EntryStructure;
import com.df.dogsledsaga.systems.menu.MenuSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class MenuFactory {
	
	public static Entity createTopic(World world) {
		Entity e = world.createEntity();
		Topic tc = e.createComponent(Topic.class);
		
		Position pc = e.createComponent(Position.class);
		
		Display dc = e.createComponent(Display.class);
		dc.visible = false;
		dc.displayable = tc.standardHeader;
		e.addToWorld();
		return e;
	}
	
	public static Entity createInfoBox(World world) {
		Entity e = world.createEntity();
		InfoBox ibc = e.createComponent(InfoBox.class);
		
		Position pc = e.createComponent(Position.class);
		
		Display dc = e.createComponent(Display.class);
		dc.displayable = ibc.ns;
		dc.visible = false;
		e.addToWorld();
		return e;
	}
	
	public static Entity createEntry(World world, Layout layout, int index, EntryStructure entry) {
		// Unpacks an EntryStructure into the overload below.
		return createEntry(world, layout, index, entry.text, entry.selectAction, entry.goAction);
	}
	
	public static Entity createEntry(World world, Layout layout, int index, String text, Entry.SelectAction selectAction, Entry.GoAction goAction) {
		Entity e = world.createEntity();
		Entry ec = e.createComponent(Entry.class);
		
		ec.deselectedTextColor = layout.defaultTextColor;
		ec.text.setColor(layout.defaultTextColor);
		// The outline colours are only overridden when the layout supplies one; otherwise the
		// Entry component keeps its own values.
		if (layout.entryOutlineColor != null) {
			ec.selectedOutlineColor = layout.entryOutlineColor;
		}
		if (layout.entryHoverOutlineColor != null) {
			ec.hoverOutlineColor = layout.entryHoverOutlineColor;
		}
		ec.index = index;
		ec.text.setString(text);
		
		ec.selectAction = selectAction;
		ec.goAction = goAction;
		
		Display dc = e.createComponent(Display.class);
		dc.displayable = ec.text;
		
		Position pc = e.createComponent(Position.class);
		// Only x is set here, 9 pixels inside the entries rectangle; y is left for other code to
		// set.
		pc.x = layout.entriesRect.getX() + 9;
		
		ButtonAction action = new ButtonAction() {
			@Override
			public void act() {
				MenuSystem menu = world.getSystem(MenuSystem.class);
				// Two-step activation: with entry 2 selected, clicking entry 2 runs its goAction,
				// while clicking entry 3 only selects it. An entry with no goAction just
				// re-selects itself.
				if (menu.getSelectedIndex() == ec.index && ec.goAction != null) {
					ec.goAction.act(world);
				} else {
					menu.setSelectedIndex(ec.index);
				}
			}
			@Override
			public void hover(boolean hovered) {
				// The outline stays on while the entry is selected even after hover ends, and
				// switches back to the selected colour.
				ec.text.setOutline(hovered || ec.selected);
				if (hovered) {
					ec.text.setOutlineColor(ec.hoverOutlineColor);
				} else {
					ec.text.setOutlineColor(ec.selectedOutlineColor);
				}
			}
			@Override
			public void down(boolean pressed) {
				// Pressing mirrors hovering, so a press shows the hover outline and release
				// restores the selected state.
				ec.text.setOutline(pressed || ec.selected);
				if (pressed) {
					ec.text.setOutlineColor(ec.hoverOutlineColor);
				} else {
					ec.text.setOutlineColor(ec.selectedOutlineColor);
				}
			}
		};
		
		ButtonFactory.attachButtonFunctionality(e, ec.text, pc, action);
		
		e.addToWorld();
		return e;
	}

	public static Entity createEntryScrollArrow(World world, boolean up) {
		Entity e = world.createEntity();
		Display dc = e.createComponent(Display.class);
		dc.displayable = TextureAtlasManager.createSprite("overhead-popup-arrow");
		if (up) {
			// The same arrow sprite serves both directions; a vertical scale of -1 flips it for
			// the up arrow.
			dc.displayable.setScale(1, -1);
		}
		dc.visible = false;
		
		EntryScrollArrow sc = e.createComponent(EntryScrollArrow.class);
		sc.up = up;
		
		Position pc = e.createComponent(Position.class);
		
		// Tagged as "EntryScrollArrowUp" or "EntryScrollArrowDown" so other code can look the
		// arrows up by name. The TagManager keeps one entity per tag, so creating another arrow of
		// the same direction re-registers the tag.
		world.getManager(TagManager.class).register("EntryScrollArrow" + (up ? "Up" : "Down") , e);
		e.addToWorld();
		return e;
	}

	public static Entity createOverseer(World world) {
		Entity e = world.createEntity();
		// Carries only a MenuOverseer component, with no display or position.
		MenuOverseer ms = e.createComponent(MenuOverseer.class);
		e.addToWorld();
		return e;
	}

}
