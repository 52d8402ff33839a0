/*
 * Drives the arrows drawn above a dog while it is held or dragged sideways. Each frame, the dog's
 * dragging flag and drag direction pick a state. A change of state resets the state timer and then
 * shows, hides or removes the arrow sprites on the body's drag-arrow layer. The timer then
 * advances and eases the visible arrows outward from the body.
 */
package com.df.dogsledsaga.systems.statuseffects;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.badlogic.gdx.math.Interpolation;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.statuseffects.DragArrows;
import com.df.dogsledsaga.c.dogs.statuseffects.DragArrows.State;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

@Wire
public class DragArrowsSystem extends GamePausableProcessingSystem {
	ComponentMapper<DragArrows> daMapper;
	ComponentMapper<DogBody> dbMapper;
	ComponentMapper<RaceDog> rdMapper;

	public DragArrowsSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(DragArrows.class), screen);
	}

	@Override protected void process(Entity e) {
		DragArrows arrows = daMapper.get(e);
		RaceDog dog = rdMapper.get(e);
		
		//State
		State prevState = arrows.state;
		// Holding wins over direction, and a direction of 1 means right while any other non-zero
		// value means left. With neither set, the state turns off only once it is more than about
		// 0.67 seconds old or was not a drag, so a finished drag keeps its arrow showing until
		// then.
		if(dog.dragging) arrows.state = State.HOLDING;
		else if(dog.dragDir != 0) arrows.state = dog.dragDir == 1 ? State.DRAG_RIGHT : State.DRAG_LEFT;
		else if(arrows.stateTime > 0.6666666667f || (prevState != State.DRAG_LEFT &&  prevState != State.DRAG_RIGHT)) arrows.state = State.OFF;
		
		//Set NS Sprite
		if(prevState != arrows.state) {
			// Resetting the timer here restarts the easing below from zero for the new state.
			arrows.stateTime = 0f;
			
			DogBody body = dbMapper.get(e);
			switch(arrows.state) {
			case OFF:
				body.display.setSprite(DogBody.NSLayer.DRAG_ARROWS.ordinal(), null);
				break;
			case HOLDING:
				arrows.ns.setSpriteVisible(0, true);
				arrows.ns.setSpriteVisible(1, true);
				break;
			case DRAG_LEFT:
				arrows.ns.setSpriteVisible(0, true);
				arrows.ns.setSpriteVisible(1, false);
				break;
			case DRAG_RIGHT:
				arrows.ns.setSpriteVisible(0, false);
				arrows.ns.setSpriteVisible(1, true);
				break;
			}
			if(arrows.state != State.OFF) {
				body.display.setSprite(DogBody.NSLayer.DRAG_ARROWS.ordinal(), arrows.ns);
				// The arrows are anchored at the horizontal middle and top of the body's current
				// frame, cut to whole pixels; a 25 by 18 frame puts them at (12, 18).
				int x = (int) (body.currentAnimatedSprite.getWidth() / 2f);
				int y = (int) body.currentAnimatedSprite.getHeight();
				body.display.setSpritePos(DogBody.NSLayer.DRAG_ARROWS.ordinal(), x,y);
				arrows.ns.setColor(CommonColor.CURSOR_RED.get());
			}
		}

		//Set Animations
		arrows.stateTime += world.delta;
		float animProg;
		switch(arrows.state) {
		case HOLDING:
			// Holding eases over 0.1 seconds. At stateTime 0.05 the scale is 0.5 and pow2Out gives
			// 0.75, so the left arrow ends 2.25 pixels left of centre, less its own width, and the
			// right arrow 2.25 pixels to the right.
			animProg = Interpolation.pow2Out.apply(Range.limit(Range.toScale(arrows.stateTime, 0f, 0.1f), 0f, 1f));
			arrows.ns.setSpriteX(0, Range.toRange(animProg, 0f, -3) - arrows.leftArrow.getWidth());
			arrows.ns.setSpriteX(1, Range.toRange(animProg, 0f, 3));

			break;
		case DRAG_LEFT: 
			// A drag slides only its own arrow from 3 to 12 pixels out over one sixth of a second
			// with a cubic ease-out; the other arrow was hidden on the state change. The OFF state
			// has no animation.
			animProg = Interpolation.pow3Out.apply(Range.limit(Range.toScale(arrows.stateTime, 0f, 1f/6f), 0f, 1f));
			arrows.ns.setSpriteX(0, Range.toRange(animProg, -3, -12) - arrows.leftArrow.getWidth());
			break;
		case DRAG_RIGHT:
			animProg = Interpolation.pow3Out.apply(Range.limit(Range.toScale(arrows.stateTime, 0f, 1f/6f), 0f, 1f));
			arrows.ns.setSpriteX(1, Range.toRange(animProg, 3, 12));
			break;

		}
		
	
		
	}
		
	

	
	
}
