/*
 * Runs jump obstacles during a race: it warns the player, tests each dog's height against the
 * jump's top edge as the dog reaches it, and triggers either a crash or fame for close calls. On
 * the first run, begin caches the Team and its WorldPos, the terrain camera, and each dog's
 * Position, display width and Jumper by line position. process then updates the jump's warning
 * popup, sets whether the team is approaching, applies jump skipping, checks the dogs not yet
 * past, and moves the jump to its next stored x once it has scrolled off screen. jumpCount counts
 * the jumps the whole team cleared without a crash.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Fame;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.favorites.FameFav;
import com.df.dogsledsaga.c.dogs.favorites.FavoriteThing;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.track.trackEntities.Jump;
import com.df.dogsledsaga.c.track.trackEntities.JumpPopup;
import com.df.dogsledsaga.c.track.trackEntities.Popup;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.enums.FameTrigger;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.race.CameraFlashSystem;
import com.df.dogsledsaga.systems.race.FameSystem;

public class JumpSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Jump> jMapper;
	@Mapper ComponentMapper<Jumper> jrMapper;
	@Mapper ComponentMapper<WorldPos> wpMapper;
	@Mapper ComponentMapper<Popup> puMapper;
	@Mapper ComponentMapper<JumpPopup> jpMapper;
	@Mapper ComponentMapper<Position> pMapper;
	@Mapper ComponentMapper<RaceDog> rdMapper;
	@Mapper ComponentMapper<DogData> ddMapper;
	@Mapper ComponentMapper<Fame> fMapper;
	@Mapper ComponentMapper<FavoriteThing> ftMapper;
	@Mapper ComponentMapper<FameFav> ffMapper;
	
	/**
	 * These three arrays are indexed by each dog's linePos. The last entry (peek) is treated as
	 * the lead dog.
	 */
	private Array<Position> dogPositions;
	private FloatArray dogWidths;
	private Array<Jumper> dogJumpers;
	private Team team;
	private WorldPos teamWorldPos;
	private TerrainCamera terrainCamera;
	private int jumpCount;
	private boolean skipJumps;
	
	public JumpSystem(IPausableScreen raceScreen) {super(Aspect.getAspectForOne(Jump.class), raceScreen);}

	public JumpSystem() {this(null);}
	
	@Override
	protected void begin() {
		if (team == null) {
			Entity teamEntity = world.getManager(TagManager.class).getEntity("Team");
			team = teamEntity.getComponent(Team.class);
			teamWorldPos = teamEntity.getComponent(WorldPos.class);
		}
		if (dogPositions == null) { //cache each dog's position, width and jumper once, indexed by line position
			dogPositions = new Array<Position>(team.size);
			dogWidths = new FloatArray(team.size);
			dogJumpers = new Array<Jumper>(team.size);
			// Sizes are set up front so that set() can fill slots by linePos, whatever order the
			// Dogs group returns.
			dogJumpers.size = dogWidths.size = dogPositions.size = team.size;
			ImmutableBag<Entity> dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");
			for (int i = 0, l = dogEntities.size(); i < l; i++) {
				Entity e = dogEntities.get(i);
				RaceDog raceDog = rdMapper.get(e);
				dogPositions.set(raceDog.linePos, pMapper.get(e));
				dogWidths.set(raceDog.linePos, e.getComponent(Display.class).displayable.getWidth());
				dogJumpers.set(raceDog.linePos, jrMapper.get(e));
			}
		}
		if (terrainCamera == null) {terrainCamera = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);}
	}
	
	@Override
	protected void process(Entity e) {
		Jump jump = jMapper.get(e);
		WorldPos worldPos = wpMapper.get(e);
		Popup popup = puMapper.get(e);
		Position position = pMapper.get(e);
		// The collision line sits 33 units right of the jump's position. distFromLead is measured
		// from the lead dog's right edge.
		float xCollisionPos = position.x + 33;
		float distFromLead = xCollisionPos - (dogPositions.peek().x + dogWidths.peek());
		// prog runs from 0 when the lead dog is warningDist away up to 1 at the line. For example,
		// warningDist 200 and distance 50 give 0.75.
		popup.show = 0.0f < distFromLead && distFromLead < jump.warningDist && !skipJumps;
		popup.prog = (jump.warningDist - distFromLead)/jump.warningDist;
		if (popup.show) {
			JumpPopup jumpPopup = jpMapper.get(e);
			// Prompts are recoloured only when the press count changes. Prompts with an index up
			// to jumpPresses are lit, so one press lights prompts 0 and 1 and greys prompt 2.
			if (jumpPopup.countActive != team.jumpPresses) {
				for (int i = 0; i < 3; i++) {
					AnimatedSprite as = jumpPopup.tapPrompts.get(i);
					if (i > team.jumpPresses) {
						as.setColor(Color.DARK_GRAY);
						as.setCurrentFrame(0);
					} else {
						as.setColor(Color.WHITE);
						as.setCurrentFrame(1);
					}
				}
				jumpPopup.countActive = team.jumpPresses;
			}
			// Only the prompt at countActive animates. Once three presses are counted, no prompt
			// animates.
			if (jumpPopup.countActive < 3) {jumpPopup.tapPrompts.get(jumpPopup.countActive).advanceTime(world.delta);}
		}
		// The team is approaching when the jump is ahead of it by less than warningDist, has not
		// been passed, and the team is allowed to jump.
		team.approachingJump = (worldPos.x - teamWorldPos.x < jump.warningDist && worldPos.x > teamWorldPos.x && !jump.passedTeam && team.canJump);
		if (team.approachingJump && skipJumps) { //if we're set to skip jumps we skip them
			team.approachingJump = false;
			// A skipped jump moves to its next stored x, or 1800 units further on when none are
			// left.
			if (jump.positions.size > 0) {
				worldPos.x = jump.positions.removeIndex(0);
			} else {
				worldPos.x += 1800; //just move it way forward
			}
		}
		if (!jump.passedTeam) { //if the team hasnt passed it, see if any dogs will
			boolean crashed = false;
			// Dogs that reached the jump earlier sit at the highest indices, so only the first
			// team.size - dogsPassed slots are checked. The loop stops at the first crash.
			for (int i = 0, l = team.size-jump.dogsPassed; i < l && !crashed; i++) {
				Position pos = dogPositions.get(i);
				float w = dogWidths.get(i);
				if (pos.x + w > xCollisionPos) { //this dog has reached the jump
					Jumper dogJumper = dogJumpers.get(i);
					jump.dogsPassed++;
					if (jump.dogsPassed == team.size) {jump.passedTeam = true;}
					// Example with topEdge 10: height 5 crashes, height 15 is a close call (under
					// 8 above the edge), and height 20 clears cleanly.
					float yDiff = dogJumper.height - jump.topEdge;
					// A crash ends the jump for the whole team. It queues crashes for every
					// jumper, staggered 0.2 s apart by index, cancels pending jumps, cuts team
					// speed to a quarter and shakes the camera.
					if (yDiff < 0) {
						crashed = true;
						jump.passedTeam = true;
						ImmutableBag<Entity> jumpers = world.getManager(GroupManager.class).getEntities("Jumpers");
						for (int j = 0; j < jumpers.size(); j++) {
							Jumper jumper = jrMapper.get(jumpers.get(j));
							jumper.queueCrash = true;
							jumper.timeUntilCrash = jumper.index * .2f;
							jumper.queueJump = false;
							if (jumper.height > 0 || jumper.jumpV > 0) {jumper.jumpV = 0;};
							jumper.framesLeft = 0;
						}
						team.speed *= .25f;
						team.accelCoefficient = 4;
						AudioManager.playSound(SoundEffect.BASH);
						terrainCamera.shake = 6;
					} else if (yDiff < 8) {
						jump.closeCall = true;
					}
				}
			}
			// Fame is granted only when the jump was passed without a crash and some dog made a
			// close call. Each jumper with Fame receives LAST_SECOND_JUMP points, and the flash
			// strength is the average of those points.
			if (jump.passedTeam && !crashed) { //grant and display fame
				jumpCount++;
				if (jump.closeCall) {
					Bag<Entity> jumpers = (Bag<Entity>) world.getManager(GroupManager.class).getEntities("Jumpers");
					float flashCount = 0;
					int dogs = 0;
					for (int i = 0; i < jumpers.size(); i++) {
						Entity jumperEntity = jumpers.get(i);
						if (fMapper.has(jumperEntity)) { //if they have fame, handle it
							float famePoints = FameSystem.grantFame(fMapper.get(jumperEntity), ddMapper.get(jumperEntity), FameTrigger.LAST_SECOND_JUMP);
							flashCount += famePoints;
							if (ffMapper.has(jumperEntity)) {
								FameFav.checkTrigger(world, famePoints, ftMapper.get(jumperEntity), ffMapper.get(jumperEntity), pMapper.get(jumperEntity));
							}
							dogs++;
						}
					}

					world.getSystem(CameraFlashSystem.class).triggerFlash((int) (flashCount/dogs), jumpers);
				}
			}
		}
		// Once the jump's screen x passes -243, the entity is reused at its next stored x, and its
		// per-pass flags and the team's jump presses are reset. With no stored positions left, it
		// stays where it is.
		if (position.x < -243 && jump.positions.size > 0) { //reached the point where it won't be on screen anymore
			worldPos.x = jump.positions.removeIndex(0);
			jump.passedTeam = false;
			jump.dogsPassed = 0;
			jump.closeCall = false;
			team.jumpPresses = 0;
		}
	}

	public int getJumpCount() {return jumpCount;}
	
	public void setSkipJumps(boolean b) {this.skipJumps = b;}
}
