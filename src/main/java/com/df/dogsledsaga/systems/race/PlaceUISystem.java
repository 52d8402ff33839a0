/*
 * Animates the on-screen race-place badge for the entity tagged "Team" through a small state
 * machine: before the start it waits at its slide-in start pose, it drops out and slides back in
 * with new text whenever the team's place changes, and once the race is ending it switches to a
 * centred final banner. begin caches the team's Racer and Team components, and process runs the
 * state change, the timer, and then the pose for the current state.
 */
package com.df.dogsledsaga.systems.race;

import static com.df.dogsledsaga.c.ui.PlaceUI.COLORS;
import static com.df.dogsledsaga.c.ui.PlaceUI.STRINGS;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.Align;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.ui.EdgePinUI;
import com.df.dogsledsaga.c.ui.EdgePinUI.HAlign;
import com.df.dogsledsaga.c.ui.PlaceUI;
import com.df.dogsledsaga.c.ui.PlaceUI.State;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Tweens;

public class PlaceUISystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<PlaceUI> puMapper;
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<EdgePinUI> epMapper;
	
	
	private Racer teamRacer;
	private Team team; 
	
	
	public PlaceUISystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(PlaceUI.class), raceScreen);
	}
	
	@Override
	protected void begin() {
		// Looked up once, on the first begin, so the tagged "Team" entity must already exist when
		// this system first runs.
		if (teamRacer==null) {
			Entity teamEntity = world.getManager(TagManager.class).getEntity("Team");
			teamRacer = teamEntity.getComponent(Racer.class);
			team = teamEntity.getComponent(Team.class);
		}
	}

	@Override
	protected void process(Entity e) {
		final PlaceUI placeUI = puMapper.get(e);
		
		 
		// Before the start, animTime is held at 0.25 because the timer only runs once raceStarted
		// is true, so prog stays 0 and the badge waits at its slide-in start pose.
		if (!team.raceStarted)  {
			placeUI.place = teamRacer.place;
			placeUI.state = State.ANIM_IN;
			placeUI.animTime = 0.25f;
		} // if can be triggered anytime because it doesn't re-set the state
		else if (team.raceEnding) {
			// The guard makes the end setup run once; later frames only advance the RACE_END
			// animation.
			if (placeUI.state!=State.RACE_END) {
				placeUI.state = State.RACE_END;
				placeUI.animTime = 1.3333334f;
				String string = STRINGS[teamRacer.place];
				placeUI.shadow.setString(string);
				placeUI.text.setString(string);
				placeUI.text.setColor(COLORS[teamRacer.place-1]);
				placeUI.text.setAlignment(Align.center);
				placeUI.shadow.setAlignment(Align.center);
				
				EdgePinUI edgePinUI = epMapper.get(e);
				edgePinUI.hLocation = HAlign.CENTER;
				edgePinUI.xOffset = 0;
				edgePinUI.dirty = true;
			}
		}
		else if (placeUI.place != teamRacer.place && placeUI.state!=State.ANIM_OUT) {
			placeUI.state = State.ANIM_OUT;
			placeUI.animTime = 0.25f;
		}
		
		// Captured after the triggers above, so a change made by them keeps the animTime set
		// there; only changes made below are reset at the end.
		State prevState = placeUI.state;
		
		if (placeUI.animTime>0 && team.raceStarted) 
			placeUI.animTime = Math.max(0, placeUI.animTime - world.delta);
		
		// Progress over a 0.25 s phase: with animTime 0.1, prog = 1 - 0.1/0.25 = 0.6.
		float prog = 1 - placeUI.animTime / (float)0.25;
		
		if (placeUI.state == State.ANIM_IN) {
			if (placeUI.animTime<=0) {
				placeUI.animTime = 0;
				placeUI.state = State.IDLE;
			}
			Display display = dMapper.get(e);
			display.pivotX = (int)Tweens.easeOutCube(prog, -70, 70, 1);
			display.pivotY = 0;
		}
		else if (placeUI.state == State.ANIM_OUT) {
			if (placeUI.animTime<=0) {
				placeUI.animTime = 0;
				// The text is swapped only when the drop-out finishes, so the old place is never
				// shown sliding back in.
				String string = STRINGS[teamRacer.place];
				placeUI.shadow.setString(string);
				placeUI.text.setString(string);
				placeUI.text.setColor(COLORS[teamRacer.place-1]);
				placeUI.place = teamRacer.place;
				placeUI.state = State.ANIM_IN;
			}
			Display display = dMapper.get(e);
			display.pivotX = 0;
			display.pivotY = (int)Tweens.easeInCube(prog, 0, -40, 1);
		}
		else if (placeUI.state == State.RACE_END) {
			// Runs over its own 1.3333334 s span, so it cannot use the 0.25 s prog.
			float endProg = 1 - placeUI.animTime / 1.3333334f;
			Display display = dMapper.get(e);
			// Example: with currentWidth 400 and a 40-wide displayable, c = 400 - 12 - 20 - 213 =
			// 155, and pivotX is eased with start -155 and change 155.
			float c = (GameRes.currentWidth - 12 - display.displayable.getWidth()/2f) - 213;
			display.pivotX = (int)Tweens.easeInOutQuad(endProg, -c, c, 1);
			display.pivotY = 0;
		}
		
		// Gives the next state a fresh 0.25 s, as in ANIM_OUT to ANIM_IN. After ANIM_IN to IDLE
		// the value is set but does not drive anything.
		if (placeUI.state != prevState) placeUI.animTime = 0.25f;
	}

}
