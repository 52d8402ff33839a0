package com.df.dogsledsaga.messages;

import com.artemis.World;
import com.df.dogsledsaga.factories.messages.MessagesFactory;

/**
 * A message box for a live race: it takes no clicks, so they still reach the race, and advances
 * by itself after a reading time that grows with the text.
 */
public class TimedMessageStep extends DelayMessageStep {
	private final String message;

	public TimedMessageStep(String message) {
		this.message = message;
		// Two seconds plus one per 20 characters: a 60-character message stays 5 seconds.
		lifespan = 2f + message.length() / 20f;
	}

	@Override public void begin(World world) {
		// false: the box takes no click.
		entitiesAdded.add(MessagesFactory.createTutorialMessageBox(world, message, this, false));
	}
}
