/*
 * Builds one step holding the dog's event panel. The header is created in setupTopic and kept out
 * of the step's entities, so it stays up across the step and is deleted only in cleanUpTopic.
 * Moving to the next topic waits on the ConditionalAdvanceTopic flag.
 */
package com.df.dogsledsaga.messages.topics;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.factories.messages.DogEventFactory;
import com.df.dogsledsaga.messages.DogEventType;
import com.df.dogsledsaga.messages.MessageStep;

/**
 * One dog's post-race events: a header card with the dog, then a panel of event icons. The header
 * slides out before the next topic starts.
 */
public class DogEventTopic extends ConditionalAdvanceTopic {
	private final Array<DogEventType> events;
	private final DogData dogData, prevDogData;
	private Array<Entity> header;

	public DogEventTopic(Array<DogEventType> events, DogData dogData, DogData prevDogData) {
		this.events = events;
		this.dogData = dogData;
		this.prevDogData = prevDogData;
	}

	@Override public Array<MessageStep> getMessageSteps() {
		// The anonymous step hands itself to the factory so the panel is tied to it. Its entities
		// go into entitiesAdded and are deleted by MessageStep.end.
		return new Array<MessageStep>(new MessageStep[]{new MessageStep() {
			@Override public void begin(World world) {
				entitiesAdded.addAll(DogEventFactory.createDogEventArray(world, this, dogData, prevDogData, events));
			}

			@Override public void update(World world) {
			}
		}});
	}

	@Override public void setupTopic(World world) {
		// The super call resets the advance flags, so a reused topic waits again.
		super.setupTopic(world);
		header = DogEventFactory.createHeader(world, this, dogData);
	}

	@Override public void cleanUpTopic(World world) {
		// The null check makes a repeat cleanup, or one before setup, do nothing.
		if (header == null) return;
		for (Entity e : header) e.deleteFromWorld();
		header = null;
	}
}
