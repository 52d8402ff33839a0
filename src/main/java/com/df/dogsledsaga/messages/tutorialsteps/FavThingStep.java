package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.World;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.factories.ui.FavPopupFactory;

/**
 * Pops happiness icons over the dogs while the first message is up; a click swaps in the second
 * message, and a click on that ends the step.
 */
public class FavThingStep extends BasicTutorialMessageStep {
	private final String secondMessage;
	private boolean secondShown;
	private float popupTimer;

	public FavThingStep(String message, String secondMessage) {
		super(message);
		this.secondMessage = secondMessage;
	}

	@Override public void update(World world) {
		if (secondShown) return;
		// popupTimer starts at 0, so the first icon pops on the first frame and then one every 1.5
		// s of game time.
		if ((popupTimer -= world.delta) <= 0) {
			popupTimer = 1.5f;
			FavPopupFactory.createFavPopup(world, randomDog(world).getComponent(Position.class));
		}
		// The click on the first message sets complete. Clearing it and despawned here makes that
		// click swap in the second message instead of ending the step.
		if (complete) {
			complete = despawned = false;
			secondShown = true;
			showMessage(world, secondMessage);
		}
	}
}
