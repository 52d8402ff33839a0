/*
 * Debug key bindings for one dog entity, changing its body animation, speed level and head state
 * directly through its components and DogDisplaySystem. Frame steps and speed changes return true
 * at once; every other key, Space included, ends at return false, so other input processors still
 * receive it. W, E, T and R toggle between a head state and IDLE, with E and T also setting
 * restState.
 */
package com.df.dogsledsaga.controllers;

import com.artemis.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.systems.DogDisplaySystem;

public class DogTestController implements InputProcessor {
	Entity dog;
	
	public DogTestController(Entity dog) {
		this.dog = dog;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.PERIOD || keycode == Input.Keys.RIGHT) {
			dog.getComponent(DogBody.class).currentAnimatedSprite.advanceFrame();
			return true;
		} else if (keycode == Input.Keys.COMMA || keycode == Input.Keys.LEFT) {
			dog.getComponent(DogBody.class).currentAnimatedSprite.advanceFrame(-1);
			return true;
		} else if (keycode == Input.Keys.UP) {
			RaceDog dogC = dog.getComponent(RaceDog.class);
			// Indexing mod 3 uses the first three DogSpeed constants; +4 mod 3 steps up one with
			// wrap, e.g. ordinal 2 gives 6%3 = 0.
			dogC.speedLevel = DogSpeed.values()[(dogC.speedLevel.ordinal()+4)%3];
			return true;
		} else if (keycode == Input.Keys.DOWN) {
			RaceDog dogC = dog.getComponent(RaceDog.class);
			// +2 mod 3 steps down one with wrap, e.g. ordinal 0 gives 2, ordinal 1 gives 0.
			dogC.speedLevel = DogSpeed.values()[(dogC.speedLevel.ordinal()+2)%3];
			return true;
		}
		else if (keycode == Input.Keys.SPACE) {
			RaceDog raceDog = dog.getComponent(RaceDog.class);
			raceDog.animate = !raceDog.animate;
		}
		// From here the checks are separate ifs rather than else-ifs, but each tests a different
		// key, so at most one runs.
		if (keycode == Input.Keys.C) {
			DogHead dogHead = dog.getComponent(DogHead.class);
			DogDisplaySystem.setHeadState(DogHeadState.BITE, dogHead);
		}
		
		if (keycode == Input.Keys.W) {
			DogHead dogHead = dog.getComponent(DogHead.class);
			// WINCE toggles on the current state; restState is untouched, unlike E and T.
			if (dogHead.state != DogHeadState.WINCE) {
				DogDisplaySystem.setHeadState(DogHeadState.WINCE, dogHead);
			}	else {
				DogDisplaySystem.setHeadState(DogHeadState.IDLE, dogHead);
			}
		}
		
		if (keycode == Input.Keys.B) {
			DogHead dogHead = dog.getComponent(DogHead.class);
			// Pressing B while already barking does nothing, so it never toggles back to IDLE.
			if (dogHead.state != DogHeadState.BARK) {
				DogDisplaySystem.setHeadState(DogHeadState.BARK, dogHead);
			}
		}
		if (keycode == Input.Keys.E) {
			DogHead dogHead = dog.getComponent(DogHead.class);
			// E and T compare restState, not state, and set it before the call that passes true.
			if (dogHead.restState != DogHeadState.EARS_BACK) {
				dogHead.restState = DogHeadState.EARS_BACK;
				DogDisplaySystem.setHeadState(DogHeadState.EARS_BACK, dogHead, true);
			}
			else {
				dogHead.restState = DogHeadState.IDLE;
				DogDisplaySystem.setHeadState(DogHeadState.IDLE, dogHead, true);
			}
		}
		if (keycode == Input.Keys.T) {
			DogHead dogHead = dog.getComponent(DogHead.class);
			if (dogHead.restState != DogHeadState.TONGUE) {
				dogHead.restState = DogHeadState.TONGUE;
				DogDisplaySystem.setHeadState(DogHeadState.TONGUE, dogHead, true);
			}
			else {
				dogHead.restState = DogHeadState.IDLE;
				DogDisplaySystem.setHeadState(DogHeadState.IDLE, dogHead, true);
			}
		}
		if (keycode == Input.Keys.R) {
			DogHead dogHead = dog.getComponent(DogHead.class);
			// READY is switched on without touching restState, but switching it off also resets
			// restState to IDLE.
			if (dogHead.state != DogHeadState.READY) {
				DogDisplaySystem.setHeadState(DogHeadState.READY, dogHead);
			}
			else {
				dogHead.restState = DogHeadState.IDLE;
				DogDisplaySystem.setHeadState(DogHeadState.IDLE, dogHead, true);
			}
		}
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amount) {
		return false;
	}
	
	
}
