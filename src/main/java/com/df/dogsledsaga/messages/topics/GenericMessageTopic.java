/*
 * Holds a fixed array of steps and has no setup or cleanup. Advance is always allowed, so the next
 * topic follows as soon as the last step ends.
 */
package com.df.dogsledsaga.messages.topics;

import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.messages.MessageStep;

/** A topic that just shows the given steps in order. */
public class GenericMessageTopic implements IMessageTopic {
	private final MessageStep[] steps;

	public GenericMessageTopic(MessageStep... steps) {
		this.steps = steps;
	}

	@Override public Array<MessageStep> getMessageSteps() {
		// Each call builds a new Array, but the step objects inside are the same ones every time.
		return new Array<>(steps);
	}

	@Override public void setupTopic(World world) {
	}

	@Override public boolean allowAdvance(World world) {
		return true;
	}

	@Override public void cleanUpTopic(World world) {
	}
}
