package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.World;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.systems.race.FoodSystem;

/**
 * Brings the tall tree in with its warning sign and holds it between the musher and the dogs until
 * the player throws; then lets it pass. The tail is added to the message after a moment.
 */
public class TreeSignStep extends BasicTutorialMessageStep {
	/** Starts off screen; the tree (on the near layer) stops just ahead of the musher. */
	private static final float STAGE_DIST = 400, HOLD_DIST = 120;
	private final String tail;
	private float tailDelay = 3f;
	private WorldPos treePos;
	private int thrown;
	private boolean holding;

	public TreeSignStep(String message, String tail) {
		super(message);
		this.tail = tail;
	}

	@Override protected void stage(World world) {
		preventAdvance = holding = true;
		treePos = tagged(world, "Tree", WorldPos.class);
		// The tree starts 400 ahead of the team.
		treePos.x = teamX(world) + STAGE_DIST;
		thrown = world.getSystem(FoodSystem.class).getFoodsThrown();
	}

	@Override public void update(World world) {
		if (holding) {
			// While holding, the tree is kept no more than 120 ahead of the team.
			treePos.x = Math.min(treePos.x, teamX(world) + HOLD_DIST);
			// Holding lasts until the thrown count moves from its value at stage().
			holding = world.getSystem(FoodSystem.class).getFoodsThrown() == thrown;
		}
		// Runs once: after 3 s of game time, the message is shown again with the tail added.
		if (tailDelay > 0 && (tailDelay -= world.delta) <= 0) showMessage(world, message + tail);
		super.update(world);
	}

	@Override protected boolean done(World world) {
		// Ends only after the tree is released and has fallen behind the team.
		return !holding && treePos.x < teamX(world);
	}

	@Override protected void unstage(World world) {
		parkIfAhead(world, treePos);
	}
}
