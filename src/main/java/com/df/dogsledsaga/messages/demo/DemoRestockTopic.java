/*
 * Tutorial topic about food and restock posts: it shows an out-of-food notice, a restock prompt, a
 * timed tip, then a delay step. Setup overrides tangles and turns restock skipping on, and cleanup
 * turns both off again, so every flag set here must be cleared there.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.messages.DelayMessageStep;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.TimedMessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.messages.tutorialsteps.RestockStep;
import com.df.dogsledsaga.systems.race.TangleSystem;
import com.df.dogsledsaga.systems.trackEntities.RestockSystem;

public class DemoRestockTopic implements IMessageTopic {
	
	@Override public Array<MessageStep> getMessageSteps () {
		return new Array<MessageStep>(new MessageStep[]{
				new TimedMessageStep("You're out of food! Hang in there until the next restock post."),
				new RestockStep("Here comes a restock post! It will fill your foodbag up completely."),
				new TimedMessageStep("Make the most of your food between restocks."),
				new DelayMessageStep()
				});
	}

	@Override public void setupTopic (World world) {
		world.getSystem(TangleSystem.class).setOverrideTangle(true);
		// This flag stays set for the whole topic, including while the RestockStep is running;
		// only cleanUpTopic clears it.
		world.getSystem(RestockSystem.class).setSkipRestocks(true);
	}

	@Override public boolean allowAdvance (World world) { 
		return true; 
	}

	@Override public void cleanUpTopic (World world) {
		world.getSystem(TangleSystem.class).setOverrideTangle(false);
		world.getSystem(RestockSystem.class).setSkipRestocks(false);
	}

}
