/*
 * Supplies a fixed screen layout for menus. Three static rectangles describe the topic, entries
 * and info areas, and initialize creates one background entity with a translucent quad over each.
 * createLayoutComponent copies those rectangles, inset, into a Layout that MenuSystem uses to
 * place its entities. process and clear do nothing, so the background stays for the life of the
 * world.
 */
package com.df.dogsledsaga.systems.menu;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.annotations.Wire;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.menu.Layout;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.ZList;

/** Builds, organizes, and keeps track of menu layout data */
@Wire
public class StandardMenuSystem extends MenuDisplaySystem {

	// static menu layout numbers
	public static final Rectangle 
		topicRect = new Rectangle(23, 133, 381, 86),
		entriesRect = new Rectangle(61, 23, 113, 100),
		infoRect = new Rectangle(189, 23, 215, 100);
	/**
	 * Three quarters across the topic rect and vertically centred, truncated to int: (308, 176).
	 */
	public static final Vector2
		headerExtraPoint = new Vector2((int)(topicRect.getX() + topicRect.getWidth() * .75f),
					(int)(topicRect.getY() + topicRect.getHeight()/2f));
	
	private Entity bgEntity;
	
	@Override
	protected void initialize() {
		super.initialize();
		bgEntity = createBackgrounds(world);
	}
	
	@Override
	protected void process(Entity e) {
		
	}
	
	@Override
	public void clear() {
		// does nothing, only initial background is static
	}
	
	@Override
	public Layout createLayoutComponent() {
		Layout layout = new Layout();
		
		layout.hasTopicHeader = true;
		layout.topicRect.set(topicRect);
		layout.hasHeaderExtra = true;
		layout.headerExtraPos.set(headerExtraPoint);
		
		layout.hasInfoBox = true;
		layout.infoRect.set(infoRect);
		// The info area is inset 15 horizontally and 13 vertically, giving x 204, y 36, width 185,
		// height 74.
		layout.infoRect.x += 15;
		layout.infoRect.width -= 30;
		layout.infoRect.y += 13;
		layout.infoRect.height -= 26;
		
		layout.entriesRect.set(entriesRect);
		// The entries area becomes y 40, height 66. Five rows at spacing 15 then land between y 40
		// and y 100.
		layout.entriesRect.y += 17;
		layout.entriesRect.height -= 34;
		layout.maxEntriesVisible = 5;
		layout.entriesLineSpacing = 15;
		
		layout.hasScrollButtons = true;
		// These match the coordinates MenuSystem uses when it first creates the buttons.
		layout.scrollUpButtonPos.set(23, 97);
		layout.goButtonPos.set(23, 71);
		layout.scrollDownButtonPos.set(23, 45);
		
		return layout;
	}
	
	public static Entity createBackgrounds(World world) {
		Entity e = world.createEntity();
		
		NestedSprite ns = new NestedSprite();
		Color quadColor = CommonColor.MENU_TRANSP_ENTITY.get();
		// The quads use the uninset rectangles, so each background extends past the area its
		// content uses.
		ns.addSprite(new Quad(topicRect.getWidth(), topicRect.getHeight(), quadColor), topicRect.getX(), topicRect.getY());
		ns.addSprite(new Quad(entriesRect.getWidth(), entriesRect.getHeight(), quadColor), entriesRect.getX(), entriesRect.getY());
		ns.addSprite(new Quad(infoRect.getWidth(), infoRect.getHeight(), quadColor), infoRect.getX(), infoRect.getY());
		
		Display display = e.createComponent(Display.class);
		display.z = ZList.UI_B;
		display.displayable = ns;
		Position position = e.createComponent(Position.class);
		// Position 0,0 makes each quad's offset an absolute screen coordinate.
		position.set(0, 0);
		e.addToWorld(); // not deleted ever
		
		return e;
	}
}
