/*
 * Tutorial topic shown when a dog's fault triggers: it reads the dog's DogData once at
 * construction, then builds two timed messages that name the dog and use pronouns taken from its
 * sex. Setup and cleanup do nothing, and advancing is never blocked.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.TimedMessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;

public class DemoFaultTopic implements IMessageTopic {
	private DogData targetDogData;

	public DemoFaultTopic(Entity targetDog){
		// Only the DogData component is kept, so the entity must already carry it; name and sex
		// are read later, when getMessageSteps builds the text.
		this.targetDogData = targetDog.getComponent(DogData.class);
	}

	@Override public Array<MessageStep> getMessageSteps () {  
		return new Array<MessageStep>(new MessageStep[]{
				new TimedMessageStep("Uh oh, something's wrong with " + targetDogData.name + "... " 
						+ targetDogData.sex.getSubjectPronoun() + " just yelped, and " 
						+ targetDogData.sex.getPosessivePronoun() + " fault kicked in."),
				new TimedMessageStep("Pay attention to the effects of each dog's unique fault.")
				});
	}
	
	@Override public void setupTopic (World world) {
	}

	@Override public boolean allowAdvance (World world) { 
		return true; 
	}

	@Override public void cleanUpTopic (World world) {	}
}
