/*
 * Tutorial topic about tangles: setup picks a random line position, tags the dog at that position
 * as "TangleDog" and turns jumps off. The steps then prompt the player to tap the tangled dog,
 * give a tip and delay. The TangleStep text holds the placeholders [name], [obj] and [posess] as
 * written. Cleanup turns jumps back on.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.messages.DelayMessageStep;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.TimedMessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.messages.tutorialsteps.TangleStep;
import com.df.dogsledsaga.systems.trackEntities.JumpSystem;
import com.df.dogsledsaga.utils.Rand;

public class DemoTangleTopic implements IMessageTopic {
	
	@Override public Array<MessageStep> getMessageSteps () {
		return new Array<MessageStep>(new MessageStep[]{
				new TangleStep("[name] just got tangled! Tap [obj] repeatedly to speed up [posess] untangling."),
				new TimedMessageStep("Tangles usually happen when there's slack in the line. Keep your dogs fast to avoid it!"),
				new DelayMessageStep()
				});
	}

	@Override public void setupTopic (World world) {
	    // tag the dog at a random line position so it is the one that gets tangled
		ImmutableBag<Entity> dogs = world.getManager(GroupManager.class).getEntities("Dogs");
		// The position comes from Rand.intRange(0, 1); a dog is tagged only if its linePos equals
		// this value.
		int tanglePos = Rand.intRange(0, 1);
	    for (int i = 0; i < dogs.size(); ++i) {
	        Entity dogEntity = dogs.get(i);
	        int linePos = dogEntity.getComponent(RaceDog.class).linePos;
	        // TagManager keeps one entity per tag, so if several dogs share this position the last
	        // one matched holds the tag; if none match, no dog is tagged here.
	        if (linePos == tanglePos) {
	        	world.getManager(TagManager.class).register("TangleDog", dogEntity);
	        }
	    }
	    // Jumps stay skipped until cleanUpTopic resets the flag.
	    world.getSystem(JumpSystem.class).setSkipJumps(true);
	}

	@Override public boolean allowAdvance (World world) { 
		return true; 
	}

	@Override public void cleanUpTopic (World world) { 
		world.getSystem(JumpSystem.class).setSkipJumps(false);
	}
}
