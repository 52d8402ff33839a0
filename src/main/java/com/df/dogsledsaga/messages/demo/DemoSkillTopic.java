/*
 * Tutorial topic shown when a dog's skill triggers, built the same way as the fault topic: it
 * captures the dog's DogData at construction and builds two timed messages that name the dog with
 * pronouns from its sex. Setup and cleanup are empty, and advancing is always allowed.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.TimedMessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;

public class DemoSkillTopic implements IMessageTopic {
	/**
	 * Set once from the entity; the message text dereferences it, so the entity needs a DogData
	 * component.
	 */
	private final DogData targetDogData;
	
	public DemoSkillTopic(Entity skillDogEntity){
		this.targetDogData = skillDogEntity.getComponent(DogData.class);
	}

	@Override public Array<MessageStep> getMessageSteps () { 
		return new Array<MessageStep>(new MessageStep[]{
				new TimedMessageStep("Look at " + targetDogData.name + "! " 
						+ targetDogData.sex.getSubjectPronoun() + " just barked, and " 
						+ targetDogData.sex.getPosessivePronoun() + " skill just kicked in."),
				new TimedMessageStep("Pay attention to the effects of each dog's unique skill!")
				});
	}
	
	@Override public void setupTopic (World world) { 
	}

	@Override public boolean allowAdvance (World world) { 
		return true; 
	}

	@Override public void cleanUpTopic (World world) {
	}

}
