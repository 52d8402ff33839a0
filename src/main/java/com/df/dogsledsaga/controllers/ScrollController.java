/*
 * Routes drag, arrow-key and wheel input into the ScrollParent component of the entity tagged
 * "ScrollParent". It writes only deltas and flags, and leaves the scrolling itself to whatever
 * reads that component. Touch handlers return false, so later processors still receive those
 * events.
 */
package com.df.dogsledsaga.controllers;

import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.ui.ScrollParent;

public class ScrollController extends InputAdapter {

	private final ScrollParent scrollParent;

	private float prevY;


	public ScrollController(World world) {
		scrollParent = world.getManager(TagManager.class)
			.getEntity("ScrollParent").getComponent(ScrollParent.class);
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		float gameY = GameRes.globalToLocalY(screenY);
		// This is the baseline for the first drag delta.
		prevY = gameY;
		scrollParent.dragging = true;
		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		float gameY = GameRes.globalToLocalY(screenY);
		// The delta is the change since the previous event, not since the press.
		scrollParent.delta = gameY-prevY;
		scrollParent.dragging = true;
		prevY = gameY;
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		float gameY = GameRes.globalToLocalY(screenY);
		scrollParent.delta = gameY-prevY;
		// The release delta is stored alongside liftedDrag, so the last movement is still
		// available when the release is handled.
		scrollParent.liftedDrag = true;
		return false;
	}


	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.DOWN){
			// A held key sets a constant speed; keyUp zeroes it.
			scrollParent.vY = 2.5f;
			scrollParent.buttonDown = true;
			return true;
		}
		if (keycode == Keys.UP) {
			scrollParent.vY = -2.5f;
			scrollParent.buttonDown = true;
			return true;
		}
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.DOWN){
			scrollParent.buttonDown = false;
			scrollParent.vY = 0;
			return true;
		}
		if (keycode == Keys.UP) {
			scrollParent.buttonDown = false;
			scrollParent.vY = 0;
			return true;
		}
		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amount) {
		// One wheel notch gives a delta of 16, with the same sign as the wheel amount.
		scrollParent.delta = amount * 16;
		return true;

	}


}
