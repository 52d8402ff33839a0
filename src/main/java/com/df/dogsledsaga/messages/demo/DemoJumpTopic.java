/*
 * Tutorial topic teaching the triple-tap jump: its steps are a jump prompt, a timed warning about
 * crashes, then a delay step. For as long as the topic runs, tangles are overridden and trees are
 * skipped. cleanUpTopic clears both flags, so each call in setupTopic must keep a matching reset
 * there.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.messages.DelayMessageStep;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.TimedMessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.messages.tutorialsteps.JumpStep;
import com.df.dogsledsaga.systems.race.TangleSystem;
import com.df.dogsledsaga.systems.trackEntities.TreeSystem;

public class DemoJumpTopic implements IMessageTopic {
	
	@Override public Array<MessageStep> getMessageSteps () {
		return new Array<MessageStep>(new MessageStep[]{
				new JumpStep("Tap three times to jump!", false),
				new TimedMessageStep("Crashing into obstacles is a big setback."),
				new DelayMessageStep()
				});
	}

	/**
	 * Both flags stay set until cleanUpTopic turns them off again.
	 */
	@Override public void setupTopic (World world) {
		world.getSystem(TangleSystem.class).setOverrideTangle(true);
		world.getSystem(TreeSystem.class).setSkipTrees(true);
	}

	@Override public boolean allowAdvance (World world) { 
		return true; 
	}

	@Override public void cleanUpTopic (World world) {
		world.getSystem(TangleSystem.class).setOverrideTangle(false);
		world.getSystem(TreeSystem.class).setSkipTrees(false);
	}

}
