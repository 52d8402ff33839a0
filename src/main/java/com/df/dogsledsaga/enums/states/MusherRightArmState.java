/*
 * Runs the musher's right arm as a state machine of grab poses, a wind-up into an aim, a throw and
 * a thumb gesture. start installs a state with its cached sprite and arm offset, update advances
 * time and animation each frame, and end starts nextState. Grabbing poses are the ones
 * MusherLegState repositions as the legs move, while the other poses are left alone by it.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

public enum MusherRightArmState{

	/**
	 * The grab poses are static sprites with no follow-up state, so each holds until a leg state
	 * or another caller replaces it.
	 */
	GRAB_DOWN{
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-rightarm-grab-idle");
		}

		@Override
		public MusherRightArmState nextState() {
			return null;
		}

		@Override
		public boolean grabbing(){ return true; }
	},
	GRAB_DOWN_BENT{
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-rightarm-grab-down-bent");
		}

		@Override
		public MusherRightArmState nextState() {
			return null;
		}

		@Override
		public boolean grabbing(){ return true; }
	},
	GRAB_STRAIGHT{
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-rightarm-grab-straight");
		}

		@Override
		public MusherRightArmState nextState() {
			return null;
		}

		@Override
		public boolean grabbing(){ return true; }
	},
	GRAB_STRAIGHT_BENT{
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-rightarm-grab-straight-bent");
		}

		@Override
		public MusherRightArmState nextState() {
			return null;
		}

		@Override
		public boolean grabbing(){ return true; }
	},
	GRAB_UP{
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-rightarm-grab-up");
		}

		@Override
		public MusherRightArmState nextState() {
			return null;
		}

		@Override
		public boolean grabbing(){ return true; }
	},
	/**
	 * Plays once at 12 fps and, having no duration, ends into AIMING when the animation completes.
	 */
	WIND_UP{
		@Override
		public Sprite getSprite() {
			AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite("rider-rightarm-windup");
			aSprite.setFps(12f);
			aSprite.setLoop(false);
			return aSprite;
		}

		@Override
		public boolean animated(){ return true; }

		@Override
		public MusherRightArmState nextState() {
			return MusherRightArmState.AIMING;
		}
	},
	/**
	 * Holds with no time limit; MusherLegState.IDLE watches rightArmStateTime in this state to
	 * switch the legs into aiming.
	 */
	AIMING{
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-rightarm-aiming");
		}

		@Override
		public boolean animated(){ return false; }

		@Override
		public MusherRightArmState nextState() {
			return null;
		}
	},
	THROW{
		@Override
		public Sprite getSprite() {
			AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite("rider-rightarm-throw");
			aSprite.setFps(12f);
			aSprite.setFrameDurationRatio(0, 3f);
			aSprite.setLoop(false);
			return aSprite;
		}

		@Override
		public boolean animated(){ return true; }

		@Override
		public MusherRightArmState nextState() {
			return MusherRightArmState.GRAB_DOWN;
		}
	},
	THUMB{
		@Override
		public Sprite getSprite() {
			AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite("rider-rightarm-thumb");
			aSprite.setFps(2f);
			aSprite.setFrameDurationRatio(1, 4f);
			aSprite.setLoop(false);
			return aSprite;
		}

		@Override
		public boolean animated(){ return true; }

		// With a 1.5 s duration, finishing the animation does not end the state; only the timer
		// hands over to GRAB_DOWN.
		@Override
		public float duration(){ return 1.5f; }

		@Override
		public MusherRightArmState nextState() {
			return MusherRightArmState.GRAB_DOWN;
		}
	};


	public abstract Sprite getSprite();
	public abstract MusherRightArmState nextState();
	public boolean animated(){ return false; }
	public float duration(){ return 0; }
	public boolean grabbing(){ return false; }

	/**
	 * Grabbing poses take the current leg state's arm offsets, without the torso offsets that
	 * MusherLegState.reposition adds; other poses sit at the origin.
	 */
	public void start(Musher musher){
		if(grabbing()){
			start(musher, musher.legState.getArmOffsetX(), musher.legState.getArmOffsetY());
		}else{
			start(musher, 0, 0);
		}
	}

	/**
	 * No priority check is made here, so any caller replaces the current arm pose immediately.
	 */
	public void start(Musher musher, int armOffsetX, int armOffsetY){
		musher.rightArmState = this;

		musher.currentRightArm = musher.spritesPerRightArmState.get(this);
		musher.rightArmDisplay.setSprite(0, musher.currentRightArm);

		musher.rightArmDisplay.setSpritePos(0, armOffsetX, armOffsetY);

		// The sprite is cached per state, so an animated pose is rewound to frame 0 on every
		// start.
		if(animated()) ((AnimatedSprite)musher.currentRightArm).setCurrentFrame(0);
		musher.rightArmStateTime = 0;
	}

	public boolean update(Musher musher, float delta ){
		musher.rightArmStateTime += delta;
		float duration = duration();

		if(animated()) {
			AnimatedSprite aSprite = (AnimatedSprite) musher.currentRightArm;
			aSprite.advanceTime(delta);
			// Ending on completion applies only without a duration; otherwise the timer below
			// decides.
			if(aSprite.isComplete() && duration == 0){
				end(musher);
				return false;
			}
		}

		if(!(duration == 0) && musher.rightArmStateTime > duration){
			end(musher);
			return false;
		}
		return true;
	}

	public void end(Musher musher){
		// Chains through the offset-free start, so follow-up grab poses such as GRAB_DOWN after a
		// throw pick up the current leg offsets.
		if(nextState() != null) nextState().start(musher);
	}

}
