/*
 * Wraps a text payload in one message screen box, passing this step to the factory along with it.
 * update does nothing, so completion and despawn are left to whatever the factory builds.
 */
package com.df.dogsledsaga.messages;

import com.artemis.World;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.factories.messages.MessagesFactory;

/** A message screen box that a click anywhere advances. */
public class TextMessageStep extends MessageStep {
	private final Text.TextPayload payload;

	public TextMessageStep(String message) {
		// A plain string becomes a payload with a default TextConfig and a single segment.
		this(new Text.TextPayload(new Text.TextConfig(), new Text.TextSegment(message)));
	}

	public TextMessageStep(Text.TextPayload payload) {
		this.payload = payload;
	}

	@Override public void begin(World world) {
		entitiesAdded.add(MessagesFactory.createMessageScreenBox(world, payload, this));
	}

	@Override public void update(World world) {
	}
}
