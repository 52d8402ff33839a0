/*
 * Tutorial topic teaching food throwing: a demo throw step with press and release popups, a catch
 * prompt, then a timed message of praise. Tangles are overridden while the topic runs and restored
 * in cleanup.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.TimedMessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.messages.tutorialsteps.CatchStep;
import com.df.dogsledsaga.systems.race.TangleSystem;

public class DemoThrowTopic implements IMessageTopic {
	
	@Override public Array<MessageStep> getMessageSteps () {  
		return new Array<MessageStep>(new MessageStep[]{
				new DemoThrowStep("Press and hold anywhere to wind up, and release to throw food. The food will follow the aim arc."),
				new CatchStep("Throw food towards a dog's mouth, and if they're hungry, they will turn to catch it!"),
				new TimedMessageStep("Well done! Watch your dogs' breathing and running speed to see if they're hungry."),
				});
	}

	@Override public void setupTopic (World world) {
		// Stays overridden until cleanUpTopic resets it.
		world.getSystem(TangleSystem.class).setOverrideTangle(true);
	}

	@Override public boolean allowAdvance (World world) { 
		return true; 
	}

	@Override public void cleanUpTopic (World world) { 
		world.getSystem(TangleSystem.class).setOverrideTangle(false);
	}

}
