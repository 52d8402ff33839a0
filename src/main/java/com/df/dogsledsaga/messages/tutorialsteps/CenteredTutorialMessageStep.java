package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.factories.messages.MessagesFactory;

/** A tutorial message box in the middle of the screen. */
public class CenteredTutorialMessageStep extends BasicTutorialMessageStep {

	public CenteredTutorialMessageStep(String message) {
		super(message);
	}

	@Override protected Entity createBox(World world, String message) {
		// Always click to advance, whatever clickToAdvance holds.
		return MessagesFactory.createBasicMessageBox(world, message, this, true, true);
	}
}
