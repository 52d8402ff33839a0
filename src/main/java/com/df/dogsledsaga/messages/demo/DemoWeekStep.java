/*
 * Delay step showing a "Weeks pass..." screen: begin builds one entity whose display nests a large
 * outlined header above a line reporting how many of 3 races are complete. It places the entity at
 * a fixed screen point, attaches the message-step components sized to the sprite width, and
 * records it in entitiesAdded. update is left empty.
 */
package com.df.dogsledsaga.messages.demo;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.factories.messages.MessagesFactory;
import com.df.dogsledsaga.messages.DelayMessageStep;

public class DemoWeekStep extends DelayMessageStep {
	private final int raceCount;
	
	public DemoWeekStep(int raceCount) {
		this.raceCount = raceCount;
		// Replaces the inherited lifespan with 5.
		lifespan = 5f;
	}

	@Override public void begin(World world) {
		Entity e = world.createEntity(); 
		
		Text headerText = new Text("Weeks pass...", Font.SUPERSCRIPT, Align.center);
		headerText.setColor(Color.WHITE);
		headerText.setOutline(true);
		headerText.setOutlineColor(Color.BLACK);
		headerText.setScale(3.0f);
		
		// Example: a raceCount of 1 gives "1 of 3 races complete"; the total of 3 is fixed in the
		// text.
		Text loText = new Text(raceCount + " of 3 races complete", Font.RONDA, Align.center);
		loText.setColor(Color.WHITE);
		loText.setOutline(true);
		loText.setOutlineColor(Color.BLACK);
		loText.setVAlignment(Text.VAlignment.TOP);
		
		NestedSprite ns = new NestedSprite();
		// Vertical offsets of 5 and -10 place the header above the race line within the nested
		// sprite.
		ns.addSprite(headerText, 0, 5);
		ns.addSprite(loText, 0, -10);
		Display display = new Display(ns);
		e.addComponent(display);
		
		e.createComponent(Position.class).set(213f, 120f);
		
		MessagesFactory.attachMessageStepComponents(world, e, this, ns.getWidth());
		// The entity is added to the world only after its display, position and message components
		// are all attached.
		e.addToWorld();
		entitiesAdded.add(e);
	}

	@Override public void update(World world) {
	}
}
