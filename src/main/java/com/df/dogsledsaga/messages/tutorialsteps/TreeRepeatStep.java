package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.World;
import com.df.dogsledsaga.c.track.trackEntities.Tree;

/**
 * Lines up a row of trees ahead for practice; TreeSystem brings each in as the last one leaves.
 * Ending the step stops the row; a tree already on its way still passes.
 */
public class TreeRepeatStep extends BasicTutorialMessageStep {
	private static final int TREES = 8;
	/** Far enough that a recycled tree starts off screen. */
	private static final float SPACING = 900;
	private Tree tree;

	public TreeRepeatStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		tree = tagged(world, "Tree", Tree.class);
		// Eight trees 900 apart, from 900 to 7200 ahead of the team.
		for (int i = 1; i <= TREES; i++) tree.positions.add(teamX(world) + i * SPACING);
	}

	@Override protected void unstage(World world) {
		tree.positions.clear();
	}
}
