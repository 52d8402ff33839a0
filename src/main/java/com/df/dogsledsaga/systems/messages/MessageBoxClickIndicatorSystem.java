/*
 * Shows sprite 2 of a message box only when the box's text has been fully revealed and the current
 * tutorial step does not prevent advancing; in every other case it hides the sprite, and it
 * re-checks this on every frame.
 */
package com.df.dogsledsaga.systems.messages;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.ui.MessageBoxClickIndicator;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class MessageBoxClickIndicatorSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<MessageBoxClickIndicator> mbcnMapper;
	
	public MessageBoxClickIndicatorSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(MessageBoxClickIndicator.class), screen);
	}
	
	@Override
	protected void process(Entity e) {
		MessageBoxClickIndicator notification = mbcnMapper.get(e);
		// The text counts as fully revealed once the truncate index reaches the string length, so
		// an empty string counts as revealed as soon as the index is zero or more.
		if (notification.text.getTruncateIndex() >= notification.text.getString().length()
				&& (!notification.tutorialStep.preventAdvance)) {
			notification.ns.setSpriteVisible(2, true);
		} else {
			notification.ns.setSpriteVisible(2, false);
		}
	}

}
