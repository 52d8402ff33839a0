package com.df.dogsledsaga.messages.topics;

import com.artemis.World;

/**
 * A topic whose outro must finish before the messenger moves on: the first call to allowAdvance
 * records the attempt, and whatever plays the outro then calls setAllowAdvance(true).
 */
public abstract class ConditionalAdvanceTopic implements IMessageTopic {
	private boolean attemptedAdvance, allowAdvance;

	@Override public void setupTopic(World world) {
		// Both reset, so a reused topic waits for its outro again.
		attemptedAdvance = allowAdvance = false;
	}

	@Override public boolean allowAdvance(World world) {
		// Recorded even when the answer is yes.
		attemptedAdvance = true;
		return allowAdvance;
	}

	public boolean hasAttemptedAdvance() {
		return attemptedAdvance;
	}

	public void setAllowAdvance(boolean allowAdvance) {
		this.allowAdvance = allowAdvance;
	}
}
