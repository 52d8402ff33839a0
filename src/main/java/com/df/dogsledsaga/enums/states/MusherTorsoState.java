/*
 * Two musher torso poses, each with a sprite name and fixed pixel offsets for the head and arm.
 * start swaps a Musher's torso sprite and head position to the pose, and update advances the pose
 * each frame. The animation flags return false for both constants, so getSprite builds a static
 * sprite, start skips the frame reset and update always returns true.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.utils.Rand;

public enum MusherTorsoState {

	/**
	 * Both offsets are zero, so in this pose the head keeps its base spot.
	 */
	STRAIGHT("rider-torso", 0, 0, 0, 0),
	LEAN_FORWARD("rider-torso-lean", 7, -2, 5, -1);
	
	private final String spriteName;
	
	private MusherTorsoState(String spriteName, int headOffsetX, int headOffsetY, int armOffsetX, int armOffsetY){
		this.spriteName = spriteName;
		this.headOffsetX = headOffsetX;
		this.headOffsetY = headOffsetY;
		this.armOffsetX = armOffsetX;
		this.armOffsetY = armOffsetY;
	}
	public boolean isAnimated(){
		switch(this){
			default: return false;
		}
	}
	public boolean isContinuous(){
		switch(this){
			default: return false;
		}
	}
	public boolean isBreezeAffected(){
		switch(this){
			default: return false;
		}
	}
	public Sprite getSprite(){
		if(isAnimated()){
			return TextureAtlasManager.createAnimatedSprite(spriteName);
		}
		return TextureAtlasManager.createSprite(spriteName);
		
	}
	public void start(Musher musher){
		musher.torsoState = this;
		// The torso sprite comes from the Musher's per-state map, so that map must hold an entry
		// for this state before start is called.
		musher.currentTorso = musher.spritesPerTorsoState.get(this);
		musher.torsoBaseDisplay.setSprite(0, musher.currentTorso);
		if(isAnimated()){
			((AnimatedSprite)musher.currentTorso).setCurrentFrame(0);
		}
		musher.torsoStateTime = 0f;
		// position head
		musher.headDisplay.setSpritePos(0, getHeadOffsetX(), getHeadOffsetY());
	}
	public boolean update(Musher musher, float delta, float breezeCoefficient){
		if(isAnimated()){
			// expects a animatedSprite as baseSprite
			AnimatedSprite aSprite = (AnimatedSprite)musher.currentTorso;
			// Breeze-affected poses scale elapsed time by breezeCoefficient and also skip ahead
			// one frame whenever Rand.intRange(6) returns 0.
			aSprite.advanceTime(delta * (isBreezeAffected() ? breezeCoefficient : 1f));
			if(isBreezeAffected() && Rand.intRange(6) == 0){
				aSprite.advanceFrame(1);
			}
			// Returning false tells the caller that a one-shot animation has finished, and end
			// runs before that return.
			if(!isContinuous() && aSprite.isComplete()){
				end(musher);
				return false;
			}
		}
		return true;
	}
	public void end(Musher musher){}
	
	
	////// Position ///////

	private final int headOffsetX;
	private final int headOffsetY;
	private final int armOffsetX;
	private final int armOffsetY;
	
	public int getHeadOffsetX(){ return headOffsetX; }
	public int getHeadOffsetY(){ return headOffsetY; }

	public int getArmOffsetX(){ return armOffsetX; }
	public int getArmOffsetY(){ return armOffsetY; }
	
}
