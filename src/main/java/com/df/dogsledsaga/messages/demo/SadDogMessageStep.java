/*
 * Message step presenting an unhappy dog: begin makes sure a DogDisplaySystem exists, then creates
 * a header and an event card for the dog with a red happiness label set to the BAD level. Every
 * created entity is collected in entitiesAdded. update does nothing.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.factories.messages.DogEventFactory;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.systems.DogDisplaySystem;

public class SadDogMessageStep extends MessageStep {
	private final DogData dogData;
	
	public SadDogMessageStep(DogData sadDogData) {
		this.dogData = sadDogData;
	}

	@Override public void begin(World world) {
		// A system is created only when the world has none, so running begin again never registers
		// a second one.
		if (world.getSystem(DogDisplaySystem.class) == null) {
			DogDisplaySystem ddSystem = new DogDisplaySystem();
			world.setSystem(ddSystem);
		}
		
		entitiesAdded.addAll(DogEventFactory.createHeader(world, null, dogData));
		entitiesAdded.addAll(new Entity[]{DogEventFactory.createDogEventCard(world, this, dogData, 
					"In particular, keep an eye on " + dogData.name + ", who has become fairly unhappy",
					"Happiness\nlevel:\n" + HappinessLevel.BAD.toString(), CommonColor.RED_VAL.get())});
	}

	@Override public void update(World world) {
	}
}
