/*
 * Builds the journal screen as one book entity plus six tab button entities. The book is drawn as
 * a single NestedSprite of solid-colour quads (cover, layered pages, ruled lines, centre fold)
 * with the six tab graphics layered on its right edge. The book's Position is centred on a fixed
 * screen point. Each tab entity is then placed at that Position plus the same offset its graphic
 * was drawn at, so the clickable area sits over the drawn tab. Clicking a tab rebuilds the menu
 * for its journal category and tells the journal display system which category to show.
 */
package com.df.dogsledsaga.factories.menu;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.menu.JournalDisplay;
import com.df.dogsledsaga.c.menu.JournalTab;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.buttons.JournalTabButtonDisplay;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.journal.JournalEntry.Category;
import com.df.dogsledsaga.systems.menu.JournalDisplaySystem;
import com.df.dogsledsaga.systems.menu.MenuSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class JournalScreenFactory {


	public static Entity createJournalBook(World world) {
		Entity e = world.createEntity();
		{
			Display dc = e.createComponent(Display.class);
			dc.z = ZList.UI_B;
			
			// Shared by the cover and the dark fold details, so the fold reads as part of the
			// binding.
			Color coverColor = new Color(21/255f, 21/255f, 21/255f, 1);
			
			//Book
			{
				int leftPageLeft = 20;
				int rightPageLeft = 153;
				int pageBot = 9;
				int pageW = 130;
				int pageH = 181;
				int tabEdge = 283;
				NestedSprite ns = new NestedSprite();
				{
					Quad coverQuad = new Quad(303, 195, coverColor);
					ns.addSprite(coverQuad);
					
					// Two darker quads offset slightly down-left behind the front page give a
					// stacked-page edge; the front page at (20, 9) is drawn last and covers most
					// of them.
					Quad pageBQuad = new Quad(273, 182, new Color(141/255f, 141/255f, 137/255f, 1));
					ns.addSprite(pageBQuad, 15, 5);
					
					Quad pageCQuad = new Quad(269, 182, new Color(173/255f, 173/255f, 166/255f, 1));
					ns.addSprite(pageCQuad, 17, 7);
					
					Quad pageFQuad = new Quad(263, 181, new Color(223/255f, 223/255f, 211/255f, 1));
					ns.addSprite(pageFQuad, leftPageLeft, pageBot);
					
					Color lineColor = new Color(190/255f, 194/255f, 198/255f, 1);
					int hLineCount = 12;
					int hLineSpace = 13;
					Quad hLine = new Quad(263, 1, lineColor);
					// With pageBot 9 and spacing 13, the 12 rules sit at y = 20, 33, ... 163, all
					// below the page top at 9 + 181 = 190; the same quad is reused at each offset.
					for (int i = 0; i < hLineCount; ++i) {
						ns.addSprite(hLine, leftPageLeft, pageBot + 11 + i * hLineSpace);
					}
					Quad vLine = new Quad(1, pageH, lineColor);
					ns.addSprite(vLine, leftPageLeft + 6, pageBot);
					ns.addSprite(vLine, rightPageLeft + 6, pageBot);

					// The fold quads occupy x 148 to 154, in the gap between the left page content
					// and the right page starting at 153.
					Quad foldB = new Quad(3, 181, new Color(71/255f, 70/255f, 70/255f, 1));
					ns.addSprite(foldB, 150, pageBot);
					Quad foldF = new Quad(1, 181, coverColor);
					ns.addSprite(foldF, 151, pageBot);
					Quad foldBendTop = new Quad(5, 1, coverColor);
					ns.addSprite(foldBendTop, 149, 189);
					Quad foldBendBot1 = new Quad(3, 1, coverColor);
					ns.addSprite(foldBendBot1, 150, 10);
					Quad foldBendBot2 = new Quad(5, 3, coverColor);
					ns.addSprite(foldBendBot2, 149, 7);
					Quad foldBendBot3 = new Quad(7, 2, coverColor);
					ns.addSprite(foldBendBot3, 148, 5);
					
					// Each tab's y here must match the y passed to createTabButton below, or the
					// button area will not line up with the drawn tab.
					JournalTabButtonDisplay careerTab = new JournalTabButtonDisplay("Career", 10);
					ns.addSprite(careerTab, tabEdge, 155);
					JournalTabButtonDisplay occurTab = new JournalTabButtonDisplay("Occurrences", 5);
					ns.addSprite(occurTab, tabEdge, 127);
					JournalTabButtonDisplay traitsTab = new JournalTabButtonDisplay("Dog Traits", 10);
					ns.addSprite(traitsTab, tabEdge, 99);
					JournalTabButtonDisplay skillsTab = new JournalTabButtonDisplay("Skill Types", 8);
					ns.addSprite(skillsTab, tabEdge, 71);
					JournalTabButtonDisplay faultsTab = new JournalTabButtonDisplay("Fault Types", 6);
					ns.addSprite(faultsTab, tabEdge, 43);
					JournalTabButtonDisplay favsTab = new JournalTabButtonDisplay("Favorites", 10);
					ns.addSprite(favsTab, tabEdge, 15);
					
					ns.setOriginCenter();
					
					dc.displayable = ns;
					{
						JournalDisplay jdc = e.createComponent(JournalDisplay.class);
						jdc.ns = ns;

						Position pc = e.createComponent(Position.class);
						// With the cover quad at 303 by 195, this gives (213 - 151, 120 - 97) =
						// (62, 23), so the book is centred on (213, 120); the int casts drop the
						// half pixel.
						pc.set(
								213 - (int)(coverQuad.getWidth() / 2),//width / 2
								120 - (int)(coverQuad.getHeight() / 2)); //height / 2
						
						jdc.tabButtonEntities.add(createTabButton(world, Category.CAREER, careerTab, tabEdge, (155), pc));
						jdc.tabButtonEntities.add(createTabButton(world, Category.OCCURRENCE, occurTab, tabEdge, (127), pc));
						jdc.tabButtonEntities.add(createTabButton(world, Category.DOG_TRAIT, traitsTab, tabEdge, (99), pc));
						jdc.tabButtonEntities.add(createTabButton(world, Category.SKILL_TYPE, skillsTab, tabEdge, (71), pc));
						jdc.tabButtonEntities.add(createTabButton(world, Category.FAULT_TYPE, faultsTab, tabEdge, (43), pc));
						jdc.tabButtonEntities.add(createTabButton(world, Category.FAV_TYPE, favsTab, tabEdge, (15), pc));
					}
				}

					
			}
			
		}
		e.addToWorld();
		return e;
	}




	/**
	 * The tab's Position is absolute: parent position plus the tab offset, e.g. (62 + 283, 23 +
	 * 155) for Career. ParentPosition keeps a link to the book's Position component.
	 */
	private static Entity createTabButton(World world, Category category, JournalTabButtonDisplay display, int x, int y, Position parentPosition) {
		Entity e = world.createEntity();
		
		Position pc = e.createComponent(Position.class);
		pc.set(parentPosition.x + x, parentPosition.y + y);

		ParentPosition ppc = new ParentPosition(parentPosition);
		e.addComponent(ppc);
		
		JournalTab jtc = e.createComponent(JournalTab.class);
		jtc.category = category;
		jtc.display = display;
		
		ButtonAction action = new ButtonAction(display){
			@Override
			public void act() {
				MenuSystem system = world.getSystem(MenuSystem.class);
				// Built on each click, so entries recorded since the screen opened are listed.
				system.setupMenuStructure(MenuStructureFactory.createJouralCategoryStructure(category));
				world.getSystem(JournalDisplaySystem.class).setCategory(category);
			}
		};
		
		// Hit box is 22 high and 63 minus the display's offset wide, so tabs with a larger offset
		// get a narrower clickable area.
		ButtonFactory.attachButtonFunctionality(e, 
				63 - display.getOffset(), 22,
				pc, action);
		e.addToWorld();
		return e;
	}
	
}
