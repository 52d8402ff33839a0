package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.World;
import com.df.dogsledsaga.systems.trackEntities.JumpSystem;

/**
 * Waits for the team to clear a boulder. In the tutorial a crash brings another boulder; in a race
 * the next boulder on the track ends the step either way.
 */
public class JumpStep extends CrashStep {
	private int jumps;

	public JumpStep(String message, boolean clickToAdvance) {
		super(message, clickToAdvance, true);
	}

	@Override protected void stage(World world) {
		super.stage(world);
		// This count is the baseline, so only jumps made during this step count.
		jumps = world.getSystem(JumpSystem.class).getJumpCount();
	}

	@Override protected boolean done(World world) {
		if (!passed()) return false;
		// Once past the boulder, a race ends the step. The tutorial ends it only if a new jump was
		// made.
		if (!isTutorial(world) || world.getSystem(JumpSystem.class).getJumpCount() > jumps) return true;
		// Crashed in the tutorial: another boulder is placed and the step keeps waiting.
		placeJump(world);
		return false;
	}
}
