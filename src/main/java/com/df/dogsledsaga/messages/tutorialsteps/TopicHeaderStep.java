/*
 * Builds one text entity with a doubled, black-outlined white title at a fixed point of the view.
 * It hands the entity to MessagesFactory with this step and the text width, then records it in
 * entitiesAdded. Its lifespan comes from the constructor.
 */
package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.factories.messages.MessagesFactory;
import com.df.dogsledsaga.messages.DelayMessageStep;

/** A big centred title that slides in, stays for its lifespan (or until a click) and slides out. */
public class TopicHeaderStep extends DelayMessageStep {
	private final String header;

	public TopicHeaderStep(String header) {
		this(header, 2.5f);
	}

	public TopicHeaderStep(String header, float seconds) {
		this.header = header;
		lifespan = seconds;
	}

	@Override public void begin(World world) {
		Entity e = world.createEntity();
		Text text = new Text(header, Font.SUPERSCRIPT, Align.center);
		text.setColor(Color.WHITE);
		text.setOutline(true);
		text.setOutlineColor(Color.BLACK);
		text.setVAlignment(Text.VAlignment.CENTER);
		text.setScale(2f);
		e.addComponent(new Display(text));
		// In the 426 by 240 view with y up, 213 is the horizontal centre and 140 sits a little
		// above the middle.
		e.createComponent(Position.class).set(213f, 140f);
		// Runs before addToWorld so the entity already carries these components when the world
		// first takes it in.
		MessagesFactory.attachMessageStepComponents(world, e, this, text.getWidth());
		e.addToWorld();
		entitiesAdded.add(e);
	}
}
