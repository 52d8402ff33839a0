package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.track.trackEntities.Restock;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.factories.OverheadPopupFactory;
import com.df.dogsledsaga.systems.trackEntities.RestockSystem;

/**
 * Points out the next restock post and waits until the team has passed it. In the tutorial it
 * brings the parked post in, full, from off screen.
 */
public class RestockStep extends BasicTutorialMessageStep {
	/**
	 * How far ahead of the team the parked post is brought in.
	 */
	private static final float STAGE_DIST = 700;
	private Restock restock;
	private WorldPos restockPos;

	public RestockStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		preventAdvance = true;
		// A skipped post keeps being pushed ahead and would never arrive.
		world.getSystem(RestockSystem.class).setSkipRestocks(false);
		Entity e = tagged(world, "Restock");
		restock = e.getComponent(Restock.class);
		restockPos = e.getComponent(WorldPos.class);
		if (isTutorial(world)) {
			// Tutorial only: the post is set 700 ahead of the team, filled, and given its full
			// sprite so it looks full.
			restockPos.x = teamX(world) + STAGE_DIST;
			restock.full = true;
			e.getComponent(Display.class).displayable = restock.fullSprite;
		}
		OverheadPopupFactory.createRestockPopup(world, restock, e.getComponent(Position.class));
	}

	/** Restocked, or passed with a bag too full to take anything. */
	@Override protected boolean done(World world) {
		return !restock.full || restockPos.x < teamX(world);
	}

	@Override protected void unstage(World world) {
		if (!isTutorial(world)) return;
		// A post still full is handed to parkIfAhead. full is then cleared either way.
		if (restock.full) parkIfAhead(world, restockPos);
		restock.full = false;
	}
}
