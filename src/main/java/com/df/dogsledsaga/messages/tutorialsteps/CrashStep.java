package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.track.trackEntities.Jump;
import com.df.dogsledsaga.c.worldpos.WorldPos;

/**
 * Sends a boulder at the team with jumping turned off, so the team crashes into it, and waits
 * until the team has reached it.
 */
public class CrashStep extends BasicTutorialMessageStep {
	/** Far enough that the boulder and its sign come in from off screen. */
	private static final float STAGE_DIST = 1000;
	private final boolean canJump;
	private Jump jump;
	private WorldPos jumpPos;
	private boolean approached;

	public CrashStep(String message) {
		// Click to advance with jumping off; subclasses may let the team jump.
		this(message, true, false);
	}

	protected CrashStep(String message, boolean clickToAdvance, boolean canJump) {
		super(message, clickToAdvance);
		this.canJump = canJump;
	}

	@Override protected void stage(World world) {
		// Waits for the team to reach the boulder, not for a click.
		preventAdvance = true;
		Entity e = tagged(world, "Jump");
		jump = e.getComponent(Jump.class);
		jumpPos = e.getComponent(WorldPos.class);
		tagged(world, "Team", Team.class).canJump = canJump;
		// A race track may have no boulder left (a short demo track often has none).
		if (isTutorial(world) || jump.passedTeam && jump.positions.size == 0) placeJump(world);
	}

	/** Queues a boulder ahead; JumpSystem moves the jump there (and resets it) once it is off screen. */
	protected void placeJump(World world) {
		// Reset so a boulder passed earlier can't finish the step.
		approached = false;
		jump.positions.clear();
		jump.positions.add(teamX(world) + STAGE_DIST);
		jump.closeCall = false;
	}

	/** Whether the team has reached a boulder that it had not yet passed. */
	protected boolean passed() {
		// Set once the boulder is seen ahead, so a boulder passed before staging doesn't count.
		if (!jump.passedTeam) approached = true;
		return approached && jump.passedTeam;
	}

	@Override protected boolean done(World world) {
		return passed();
	}

	@Override protected void unstage(World world) {
		// Jumping comes back on for race tracks too, before they return early.
		tagged(world, "Team", Team.class).canJump = true;
		if (!isTutorial(world)) return;
		jump.positions.clear();
		// A boulder not yet reached is parked; a parked jump must count as passed, or the team
		// would crash into it.
		if (!jump.passedTeam) {
			jump.passedTeam = true;
			jumpPos.x = PARKED;
		}
	}
}
