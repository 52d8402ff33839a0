/*
 * Animates a food bag's slot sprites as bones are queued in or out. Callers set additionsQueued
 * and removalsQueued on FoodBag, and each frame this consumes them one at a time. A removal plays
 * a 0.25 s bone exit and an addition a 0.15 s bone entry. When both are queued, an addition
 * cancels a removal, and starting an addition cuts short a running removal. The emptyFlash flag
 * reddens empty slots until it is cleared. The static helpers set slot looks directly, without
 * animation.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.Tweens;

public class FoodBagSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<FoodBag> fbMapper;
	
	/**
	 * Indices of the child sprites inside each slot's NestedSprite.
	 */
	private static final int SHADOW = 0,  OUTLINE = 1,  BONE = 2;
	private static final float boneAnimDist = 16f;
	
	public FoodBagSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(FoodBag.class), raceScreen);
	}


	@Override
	protected void process(Entity e) {
		FoodBag foodBag = fbMapper.get(e);
		float d = this.world.getDelta();
		if(foodBag.removalTimer > 0){
			foodBag.removalTimer -= d;
			// prog runs from 0 to 1 over 0.25 s. The bone eases from y 2 by 16, and its alpha is
			// (1 − prog)·4 clamped, so it fades only in the last quarter; at prog 0.875, alpha is
			// 0.5.
			float prog = 1 - (foodBag.removalTimer / 0.25f);
			float boneY = Tweens.easeInQuad(prog, 2f, boneAnimDist, 1f);
			NestedSprite ns = foodBag.slotNSArray.get(foodBag.indexToRemove);
			ns.setSpriteY(BONE, boneY);
			ns.getSprite(BONE).setColor(1, 1, 1, 
					Range.limit(Range.toRange((1 - prog) * 4f, 0f, 1f), 0f, 1f));
			// When the removal ends, the red shadow becomes the empty colour unless the empty
			// flash is holding it red.
			if(foodBag.removalTimer <= 0 && !foodBag.emptyFlashActivated){
				foodBag.slotNSArray.get(foodBag.indexToRemove).getSprite(SHADOW).setColor(FoodBag.shadowColorEmpty);
			}
		} else if(foodBag.removalsQueued > 0){

			// An addition waiting alongside a removal cancels out with it: both counters drop by
			// one and count is unchanged.
			if(foodBag.additionsQueued > 0){
				foodBag.additionsQueued--;
			} else {
				foodBag.removalTimer = 0.25f;
				// The slot removed is the new count, which is the topmost full slot. Because count
				// is clamped at 0, removing from an empty bag re-animates slot 0.
				foodBag.count = Range.limit(foodBag.count - 1, 0, foodBag.capacity);
				foodBag.indexToRemove = foodBag.count;
				setSlotFull(foodBag.slotNSArray.get(foodBag.indexToRemove), false);
				foodBag.slotNSArray.get(foodBag.indexToRemove).getSprite(SHADOW).setColor(FoodBag.shadowColorRed);
			}
			foodBag.removalsQueued--;
		}
		
		if(foodBag.additionTimer > 0){
			foodBag.additionTimer -= d;
			float prog = 1 - (foodBag.additionTimer / 0.15f);
			float boneY = Tweens.easeOutCube(prog, -boneAnimDist + 2f, boneAnimDist, 1f);
			// count was already incremented when this animation started, so count − 1 is the slot
			// just filled.
			NestedSprite ns = foodBag.slotNSArray.get(foodBag.count - 1);
			ns.setSpriteY(BONE, boneY);
			ns.getSprite(BONE).setColor(1, 1, 1, 
					Range.limit(Range.toRange(prog * 4f, 0f, 1f), 0f, 1f));
			
		} else if(foodBag.additionsQueued > 0){
			// Resets an unfinished removal's bone to its rest position and opaque white before the
			// addition starts.
			if(foodBag.removalTimer > 0){
				foodBag.removalTimer = 0;
				NestedSprite ns = foodBag.slotNSArray.get(foodBag.indexToRemove);
				ns.setSpritePos(BONE, 2f, 2f);
				ns.getSprite(BONE).setColor(Color.WHITE);
			}
			// The slot at the current count is filled before count is incremented and clamped to
			// capacity.
			setSlotFull(foodBag.slotNSArray.get(foodBag.count), true);
			AudioManager.playSound(SoundEffect.FOODBAGADD);
			foodBag.additionTimer = 0.15f;
			foodBag.count = Range.limit(foodBag.count + 1, 0, foodBag.capacity);
			foodBag.additionsQueued--;
		}
		
		// emptyFlashActivated makes each change of emptyFlash take effect once. Turning it on
		// reddens the empty slots; turning it off restores every shadow according to count.
		if(foodBag.emptyFlash && !foodBag.emptyFlashActivated){
			for(int i = foodBag.count; i < foodBag.capacity; i++){
				foodBag.slotNSArray.get(i).getSprite(SHADOW).setColor(FoodBag.shadowColorRed);
			}
			foodBag.emptyFlashActivated = true;
		} else if (!foodBag.emptyFlash && foodBag.emptyFlashActivated){
			for(int i = 0; i < foodBag.capacity; i++){
				foodBag.slotNSArray.get(i).getSprite(SHADOW).setColor(i < foodBag.count? FoodBag.shadowColorFull : FoodBag.shadowColorEmpty);
			}
			foodBag.emptyFlashActivated = false;
		}
	}
	
	
	/**
	 * Sets every slot and count immediately, bypassing the queues and timers; count is not clamped
	 * here.
	 */
	public static void setFoodbagCount(int count, FoodBag foodBag){
		for(int i = 0; i < foodBag.capacity; i++){
			setSlotFull(foodBag.slotNSArray.get(i), i < count);
		}
		foodBag.count = count;		
	}
	
	/**
	 * A full slot uses the full colours with its outline offset to (2,2); an empty slot uses the
	 * empty colours with its outline at the origin.
	 */
	public static void setSlotFull(NestedSprite slotNS, boolean full){
		if(full){
			slotNS.getSprite(SHADOW).setColor(FoodBag.shadowColorFull);
			slotNS.getSprite(OUTLINE).setColor(FoodBag.outlineColorFull);
			slotNS.setSpritePos(OUTLINE, 2f, 2f);
		} else {
			slotNS.getSprite(SHADOW).setColor(FoodBag.shadowColorEmpty);
			slotNS.getSprite(OUTLINE).setColor(FoodBag.outlineColorEmpty);
			slotNS.setSpritePos(OUTLINE, 0f, 0f);
		}
	}
}
