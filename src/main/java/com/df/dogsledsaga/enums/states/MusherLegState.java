/*
 * Drives the musher's leg pose as a state machine: each constant carries pixel offsets for the
 * torso and for the whole musher on a flat or tilted sled, and can override its sprite, priority,
 * timing, follow-up state and the arm and torso poses it requires. start installs a state on the
 * Musher, update is called each frame to advance time and animation, and end hands over to
 * nextState, forcing it in. reposition is shared by all of them and places the musher, torso, left
 * arm and any grabbing right arm, so these poses always follow the legs. The leg states also read
 * and drive MusherRightArmState, leaving aiming and throwing poses once the arm moves on.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

public enum MusherLegState{

	IDLE(-6, 31, 5, 3, -3, 5) {
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createAnimatedSprite("rider-legs-idle");
		}

		@Override
		public boolean isContinuous() { return true; }

		@Override
		public boolean isAnimated() { return true; }

		@Override
		public MusherLegState nextState() {
			return null;
		}

		@Override
		public int priority() {
			return 0;
		}

		@Override
		public boolean update(Musher musher, float delta, float breezeCoefficient ){
			//once the right arm has been aiming for a moment, force the legs into the aiming stance
			if(musher.rightArmState == MusherRightArmState.AIMING && musher.rightArmStateTime > 1f / 15f){
				MusherLegState.AIMING.start(musher, true);
				// Returning false tells the caller the leg state was replaced during this update.
				return false;
			}
			return super.update(musher, delta, breezeCoefficient);
		}
	},
	AIMING(-1, 31, -4, 3, 0, 0) {
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createAnimatedSprite("rider-legs-aiming");
		}

		@Override
		public boolean isContinuous() { return true; }

		@Override
		public boolean isAnimated() { return true; }

		@Override
		public boolean allowedAirborne() { return false; }

		@Override
		public MusherLegState nextState() { return null; }

		@Override
		public int priority() { return 1; }

		@Override
		public int getArmOffsetX() {
			return 4;
		}

		@Override
		public boolean update(Musher musher, float delta, float breezeCoefficient) {
			// AIMING lasts only while the arm aims; once the arm leaves AIMING the legs return to
			// IDLE.
			if(musher.rightArmState != MusherRightArmState.AIMING) {
				MusherLegState.IDLE.start(musher, true);
				return false;
			}
			return super.update(musher, delta, breezeCoefficient);
		}
	},
	THROWING(3, 31, -3, 3, 0, 0) {
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createAnimatedSprite("rider-legs-throw");
		}

		@Override
		public boolean isContinuous() { return true; }

		@Override
		public boolean isAnimated() { return true; }

		@Override
		public boolean allowedAirborne() { return false; }

		@Override
		public MusherLegState nextState() { return MusherLegState.IDLE; }

		@Override
		public int priority() { return 1; }

		@Override
		public int getArmOffsetX() {
			return -1;
		}

		@Override
		public boolean update(Musher musher, float delta, float breezeCoefficient) {
			// The throw stance follows the arm's THROW animation and ends into IDLE through
			// nextState as soon as the arm has moved on.
			if(musher.rightArmState != MusherRightArmState.THROW) {
				end(musher);
				return false;
			}
			return super.update(musher, delta, breezeCoefficient);
		}
	},
	/**
	 * Brief states have no sprite of their own; their start borrows the sprite of the state they
	 * visually continue, then switches legState to themselves so their own duration and nextState
	 * apply.
	 */
	JUMP_PRECROUCH(-6, 31, 5, 3, -3, 5) {
		@Override
		public Sprite getSprite() {
			return null; //brief
		}

		@Override
		public MusherLegState nextState() {
			return  JUMP_ASCEND;
		}

		@Override
		public float duration(){ return .1f; }

		@Override
		public boolean start(Musher musher, boolean force){
			// IDLE.start loads the idle sprite and resets legStateTime; the two lines after it
			// make this constant current and re-place the body using its own offsets.
			MusherLegState.IDLE.start(musher, force);
			musher.legState = this;
			reposition(musher);
			return true;
		}
	},
	/**
	 * Not animated and with no duration, so the crouch is left only when the sled becomes flat, or
	 * when another state replaces it.
	 */
	JUMP_ASCEND(-7, 21, 0, 0, -10, 2){
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-legs-crouch");
		}

		@Override
		public MusherLegState nextState() {
			return MusherLegState.JUMP_PRE_AIRBORNE;
		}

		@Override
		public MusherRightArmState rightGrabState() {
			return MusherRightArmState.GRAB_UP;
		}

		@Override
		public MusherLeftArmState leftArmState() { return MusherLeftArmState.UP; }

		@Override
		public int getArmOffsetY() {
			return -1;
		}

		@Override
		public boolean update( Musher musher, float delta, float breezeCoefficient ){
			if(musher.sledState == Musher.SledState.FLAT) {
				end(musher);
				return false;
			}
			return super.update(musher, delta, breezeCoefficient);
		}
	},
	JUMP_PRE_AIRBORNE(-7, 21, 0, 3, 0, 0){
		@Override
		public Sprite getSprite() {
			return null; //brief
		}

		@Override
		public MusherLegState nextState() {
			return JUMP_AIRBORNE_TUCKED;
		}

		@Override
		public float duration(){ return .1f; }

		@Override
		public MusherRightArmState rightGrabState() {
			return MusherRightArmState.GRAB_STRAIGHT;
		}

		@Override
		public MusherLeftArmState leftArmState() { return MusherLeftArmState.STRAIGHT; }

		@Override
		public boolean start(Musher musher, boolean force){
			MusherLegState.JUMP_ASCEND.start(musher, force);
			musher.legState = this;
			reposition(musher);
			return true;
		}
	},
	/**
	 * Shows the crouch sprite borrowed from JUMP_ASCEND for half a second with the torso leaning
	 * forward, then relaxes.
	 */
	JUMP_AIRBORNE_TUCKED(-7, 21, -1, 15, 0, 0) {
		@Override
		public Sprite getSprite() {
			return null;
		}

		@Override
		public MusherLegState nextState() {
			return JUMP_AIRBORNE_RELAXED;
		}

		@Override
		public MusherTorsoState torsoState() {
			return MusherTorsoState.LEAN_FORWARD;
		}

		@Override
		public float duration() { return .5f; }

		@Override
		public int getArmOffsetX() {
			return 2;
		}

		@Override
		public int getArmOffsetY() {
			return -1;
		}

		@Override
		public boolean start(Musher musher, boolean force){
			MusherLegState.JUMP_ASCEND.start(musher, force);
			musher.legState = this;
			reposition(musher);
			return true;
		}
	},
	JUMP_AIRBORNE_RELAXED(-6, 31, 5, 5, 0, 0) {
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-legs-airborne");
		}

		@Override
		public MusherLegState nextState() {
			return MusherLegState.JUMP_PRE_LANDING;
		}

		@Override
		public int getArmOffsetY() {
			return -2;
		}

		@Override
		public boolean update( Musher musher, float delta, float breezeCoefficient ){
			// Relaxed legs are held for the whole flight and the landing sequence begins once the
			// musher is no longer airborne.
			if(!musher.airborne) {
				end(musher);
				return false;
			}
			return super.update(musher, delta, breezeCoefficient);
		}
	},
	JUMP_PRE_LANDING(-6, 31, 5, 5, 0, 0){
		@Override
		public Sprite getSprite() {
			return null; //brief
		}

		@Override
		public MusherLegState nextState() {
			return JUMP_LANDING_RELAXED;
		}

		// About 0.0167 s, so at a frame delta of 1/60 s it usually ends on the first or second
		// update, since the elapsed time must exceed the duration.
		@Override
		public float duration(){ return .5f / 30f; }

		@Override
		public boolean start(Musher musher, boolean force){
			MusherLegState.JUMP_AIRBORNE_RELAXED.start(musher, force);
			musher.legState = this;
			reposition(musher);
			return true;
		}
	},
	JUMP_LANDING_RELAXED(-6, 31, 5, 3, 0, 0){
		@Override
		public Sprite getSprite() {
			return null; //brief
		}

		@Override
		public MusherLegState nextState() {
			return JUMP_LANDING_DESCENDING_CROUCH;
		}

		@Override
		public float duration(){ return 1f / 30f; }

		@Override
		public boolean start(Musher musher, boolean force){
			MusherLegState.JUMP_AIRBORNE_RELAXED.start(musher, force);
			musher.legState = this;
			reposition(musher);
			return true;
		}
	},
	/**
	 * The landing chain runs descending crouch 0.05 s, low crouch 0.25 s, then ascending crouch
	 * 0.1 s reusing this sprite, before returning to IDLE.
	 */
	JUMP_LANDING_DESCENDING_CROUCH(-6, 27, 4, 3, 0, 0){
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-legs-landing");
		}

		@Override
		public MusherLegState nextState() {
			return JUMP_LANDING_CROUCH_LOW;
		}

		@Override
		public MusherRightArmState rightGrabState() {
			return MusherRightArmState.GRAB_DOWN_BENT;
		}

		@Override
		public MusherLeftArmState leftArmState() { return MusherLeftArmState.DOWN_BENT; }

		@Override
		public float duration() { return .05f; }
	},
	JUMP_LANDING_CROUCH_LOW(-6, 23, -2, 3, 0, 0){
		@Override
		public Sprite getSprite() {
			return TextureAtlasManager.createSprite("rider-legs-landing-low");
		}

		@Override
		public MusherLegState nextState() {
			return JUMP_LANDING_ASCENDING_CROUCH;
		}

		@Override
		public MusherTorsoState torsoState(){ return MusherTorsoState.LEAN_FORWARD; }

		@Override
		public MusherRightArmState rightGrabState() {
			return MusherRightArmState.GRAB_STRAIGHT_BENT;
		}

		@Override
		public MusherLeftArmState leftArmState() { return MusherLeftArmState.STRAIGHT_BENT; }

		@Override
		public float duration() { return .25f; }
	},
	JUMP_LANDING_ASCENDING_CROUCH(-6, 27, 4, 3, 0, 0){
		@Override
		public Sprite getSprite() {
			return null; //brief
		}

		@Override
		public MusherLegState nextState() {
			return IDLE;
		}

		@Override
		public MusherRightArmState rightGrabState() {
			return MusherRightArmState.GRAB_DOWN_BENT;
		}

		@Override
		public MusherLeftArmState leftArmState() { return MusherLeftArmState.DOWN_BENT; }

		@Override
		public float duration(){ return .1f; }

		@Override
		public boolean start(Musher musher, boolean force){
			MusherLegState.JUMP_LANDING_DESCENDING_CROUCH.start(musher, force);
			musher.legState = this;
			reposition(musher);
			return true;
		}
	},

	/**
	 * A one-shot animation that does not loop; because it is not continuous and has no duration,
	 * it ends into IDLE when the animation completes.
	 */
	PUSH_OFF(14, 21, -18, 0, 0, 0){
		@Override
		public Sprite getSprite() {
			AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite("rider-legs-pushoff");
			aSprite.setFps(5f);
			aSprite.setFrameDurationRatio(0, 2.5f);
			aSprite.setFrameDurationRatio(1, .67f);
			aSprite.setFrameDurationRatio(3, .67f);
			aSprite.setLoop(false);
			return aSprite;
		}

		@Override
		public MusherLegState nextState() {
			return IDLE;
		}

		@Override
		public boolean isAnimated() { return true; }

		@Override
		public MusherRightArmState rightGrabState() { return MusherRightArmState.GRAB_STRAIGHT;}

		@Override
		public MusherLeftArmState leftArmState() { return MusherLeftArmState.NONE; }

		@Override
		public boolean update(Musher musher, float delta, float breezeCoefficient) {
			// super.update runs first so the frame is already advanced; repositioning is skipped
			// when the update ended the state, since the legs have by then been handed to IDLE.
			boolean updateResult = super.update(musher, delta, breezeCoefficient);
			AnimatedSprite animatedSprite = ((AnimatedSprite)musher.currentLegs);
			if(animatedSprite.changedLastUpdate() && updateResult) reposition(musher);
			return updateResult;
		}

		@Override
		public int getArmOffsetX() {
			return -4;
		}

		@Override
		public int getArmOffsetY() {
			return 3;
		}

		@Override
		public void reposition(Musher musher){
			super.reposition(musher);
			AnimatedSprite aSprite = ((AnimatedSprite)musher.currentLegs);
			// Frame 0 keeps the constant's torso offset set by super.reposition; frames 2 and 3
			// restart the right arm with fixed offsets, replacing the pose super.reposition gave
			// it.
			switch(aSprite.getCurrentFrame()){
				case 1: musher.musherDisplay.setSpritePos(Musher.MusherPart.TORSO.ordinal(), 10, 22);
					musher.rightArmDisplay.setSpritePos(0, 1, 1);
					break;
				case 2: musher.musherDisplay.setSpritePos(Musher.MusherPart.TORSO.ordinal(), 14, 26);
					MusherRightArmState.GRAB_STRAIGHT_BENT.start(musher, 0, -1);
					break;
				case 3: musher.musherDisplay.setSpritePos(Musher.MusherPart.TORSO.ordinal(), 15, 30);
					MusherRightArmState.GRAB_DOWN_BENT.start(musher, 1, 0);
					break;
			}
		}
	};

	/**
	 * Torso position inside the musher display, and musher position in the full display on a flat
	 * or tilted sled; the tilted pair is relative to the tilted sled sprite.
	 */
	private final int torsoX;
	private final int torsoY;

	private final int flatSledX;
	private final int flatSledY;
	private final int tiltedSledX;
	private final int tiltedSledY;

	MusherLegState( int torsoX, int torsoY, int flatSledX, int flatSledY, int tiltedSledX, int tiltedSledY ){
		this.torsoX = torsoX;
		this.torsoY = torsoY;
		this.flatSledX = flatSledX;
		this.flatSledY = flatSledY;
		this.tiltedSledX = tiltedSledX;
		this.tiltedSledY = tiltedSledY;
	}


	public abstract Sprite getSprite();
	/**
	 * The default priority 2 ranks jump and push-off states above IDLE (0) and above AIMING and
	 * THROWING (1), so those lower states cannot interrupt them unless forced.
	 */
	public int priority(){ return 2; }
	public abstract MusherLegState nextState();
	public boolean isAnimated(){ return false; }
	public boolean isContinuous(){ return false; }
	public boolean allowedAirborne() { return true; }
	public float duration(){ return 0; }

	public boolean start(Musher musher, boolean force){
		// A lower-priority state is refused unless forced, but the airborne check ignores force,
		// so AIMING and THROWING can never start mid-air.
		if((priority() < musher.legState.priority() && !force ) || musher.airborne && !allowedAirborne()) return false;

		musher.legState = this;
		// Sprites are looked up per state on the Musher rather than built by getSprite here, so
		// restarting a state reuses the same sprite and needs the frame reset below.
		musher.currentLegs = musher.spritesPerLegsState.get(this);
		musher.legsDisplay.setSprite(0, musher.currentLegs);

		if(isAnimated()) ((AnimatedSprite)musher.currentLegs).setCurrentFrame(0);

		musher.legStateTime = 0;

		reposition(musher);

		return true;
	}

	public void reposition(Musher musher){

		// Tilted positions are offsets from the tilted sled sprite, for example IDLE (-3, 5) with
		// the sled at (10, 4) puts the musher at (7, 9); flat positions are absolute.
		if(musher.sledState == Musher.SledState.TILTED ) {
			float tiltOffsetX = musher.fullDisplay.getSpriteX(Musher.FullDisplayPart.TILTED_SLED.ordinal());
			float tiltOffsetY = musher.fullDisplay.getSpriteY(Musher.FullDisplayPart.TILTED_SLED.ordinal());
			musher.fullDisplay.setSpritePos(Musher.FullDisplayPart.MUSHER.ordinal(), getTiltedSledX() + tiltOffsetX, getTiltedSledY() + tiltOffsetY);
		}else {
			musher.fullDisplay.setSpritePos(Musher.FullDisplayPart.MUSHER.ordinal(), getFlatSledX(), getFlatSledY());
		}

		musher.musherDisplay.setSpritePos(Musher.MusherPart.TORSO.ordinal(), getTorsoX(), getTorsoY());

		// The torso is updated first because both arm offsets add musher.torsoState's arm offsets,
		// which must already reflect the new pose.
		if(musher.torsoState != torsoState()) torsoState().start(musher);
		if(musher.leftArmState != leftArmState()){
			leftArmState().start(musher, getArmOffsetX() + musher.torsoState.getArmOffsetX(), getArmOffsetY() + musher.torsoState.getArmOffsetY());
		}else{
			musher.leftArmDisplay.setSpritePos(0, getArmOffsetX() + musher.torsoState.getArmOffsetX(), getArmOffsetY() + musher.torsoState.getArmOffsetY());
		}

		// The right arm is only moved while it is grabbing, so aiming, winding up, throwing or
		// thumb poses keep their own placement.
		if(musher.rightArmState.grabbing()){
			if(musher.rightArmState != rightGrabState()){
				rightGrabState().start(musher, getArmOffsetX() + musher.torsoState.getArmOffsetX(), getArmOffsetY() + musher.torsoState.getArmOffsetY());
			}else{
				musher.rightArmDisplay.setSpritePos(0, getArmOffsetX() + musher.torsoState.getArmOffsetX(), getArmOffsetY() + musher.torsoState.getArmOffsetY());
			}
		}
	}

	public boolean update(Musher musher, float delta, float breezeCoefficient ){
		musher.legStateTime += delta;

		if(isAnimated()) {

			// Continuous animations loop with the breeze: at delta 0.016 and breezeCoefficient 1
			// the sprite advances 0.0048 s, and a zero breeze freezes it.
			if(isContinuous()){
				((AnimatedSprite)musher.currentLegs).advanceTime( delta * breezeCoefficient * .3f );
			}else {
				AnimatedSprite aSprite = (AnimatedSprite) musher.currentLegs;
				aSprite.advanceTime(delta);
				// Animations with no duration end when they complete; with a duration set, only
				// the timer below ends the state.
				if (duration() == 0 && aSprite.isComplete()) {
					end(musher);
					return false;
				}
			}
		}

		// A duration of 0 means no time limit, so such a state lasts until its animation
		// completes, its update override ends it, or another state replaces it.
		if(!(duration() == 0) && musher.legStateTime > duration()){
			end(musher);
			return false;
		}

		return true;
	}

	public void end(Musher musher){
		// The next state is forced, so a chain such as the jump sequence proceeds regardless of
		// priority; states returning null simply stay current.
		if(nextState() != null) nextState().start(musher, true);
	}

	public int getTorsoX() {
		return torsoX;
	}

	public int getTorsoY() {
		return torsoY;
	}

	public int getFlatSledX() {
		return flatSledX;
	}

	public int getFlatSledY() {
		return flatSledY;
	}

	public int getTiltedSledX() {
		return tiltedSledX;
	}

	public int getTiltedSledY() {
		return tiltedSledY;
	}

	/**
	 * Default poses required by a leg state unless a constant overrides them: grab-down right arm,
	 * arm down, straight torso and no extra arm offset.
	 */
	public MusherRightArmState rightGrabState(){ return MusherRightArmState.GRAB_DOWN;}
	public MusherLeftArmState leftArmState(){ return MusherLeftArmState.DOWN; }
	public MusherTorsoState torsoState(){ return MusherTorsoState.STRAIGHT; }
	public int getArmOffsetX(){ return 0; }
	public int getArmOffsetY(){ return 0; }
}
