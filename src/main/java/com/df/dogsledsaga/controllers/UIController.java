/*
 * Dispatches pointer and key input to the buttons, sliders and drag-and-drop entries and slots in
 * the arrays passed to the constructor. Those arrays are shared with the caller, and clearAllUI
 * empties them. A press, drag and release forms one gesture. touchDown may grab an entry, press a
 * button or set a slider. touchDragged lifts the grabbed entry once it passes its resistance
 * distance, or moves an entry already lifted, or updates the pressed slider or button. touchUp
 * drops the entry into the nearest slot, or fires the pressed button. The optional drag-drop
 * callbacks and cursor position are used only when set.
 */
package com.df.dogsledsaga.controllers;

import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.c.ui.DragDropEntry;
import com.df.dogsledsaga.c.ui.DragDropSlot;
import com.df.dogsledsaga.c.ui.Slider;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.Song;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.managers.MusicManager;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.uiactions.DragDropAction;
import com.df.dogsledsaga.uiactions.DragDropGrabAction;
import com.df.dogsledsaga.uiactions.DragDropHoverAction;
import com.df.dogsledsaga.utils.Collision;
import com.df.dogsledsaga.utils.PrefsUtils;
import com.df.dogsledsaga.utils.Range;

public class UIController implements InputProcessor {

	private static final boolean ALLOW_RELOAD = true;
	private Array<Button> buttons;
	private Array<Slider> sliders;
	private Array<DragDropEntry> ddEntries;
	private Array<DragDropSlot> ddSlots;
	private DragDropAction dragDropAction;
	private DragDropGrabAction dragDropGrabAction;
	private DragDropHoverAction dragDropHoverAction;
	private float prevX, prevY;
	/**
	 * The entry under the last press; it stays non-null until touchUp and is moved only after it
	 * is lifted.
	 */
	private DragDropEntry grabbedDDEntry;
	/**
	 * Static, so the saved window size is kept across instances for toggleFullscreen.
	 */
	public static int lastWindowedW, lastWindowedH;

	private World world;
	private Position cursorPos;
	private RenderableScreen screen;


	public UIController (World world, RenderableScreen screen, Array<Button> buttons, Array<Slider> sliders,
						 Array<DragDropEntry> ddEntries, Array<DragDropSlot> ddSlots) {
		this.world = world;
		this.screen = screen;
		this.buttons = buttons;
		this.sliders = sliders;
		this.ddEntries = ddEntries;
		this.ddSlots = ddSlots;
	}


	@Override
	public boolean keyDown(int keycode) {
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.F){
			toggleFullscreen();
			return true;
		}
		if (keycode == Keys.S){
			PrefsUtils.toggleScaleMode();
			// Calling resize with the current size applies the new scale mode at once.
			screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			return true;
		}
		if (keycode == Keys.R){
			ScreenManager instance = ScreenManager.getInstance();
			instance.show(instance.getCurrentScreen(), true);
			return true;
		}
		if (keycode == Keys.M){
			// toggleMusic returns the new setting, which picks between fading out and starting a
			// track for the current screen.
			boolean musicOn = PrefsUtils.toggleMusic();
			if (!musicOn) MusicManager.fadeOutMusic();
			else {
				ScreenList screen = ScreenManager.getInstance().getCurrentScreen();
				if (screen == ScreenList.RACE || screen == ScreenList.TUTORIAL)
					MusicManager.playNewMusic(Song.Tag.getTagFromRaceTrack(RaceTrackManager.raceTrack));
				else MusicManager.playNewMusic(Song.Tag.MENU);
			}
			return true;
		}
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		return false;
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int mouseButton) {
		float gameX = GameRes.globalToLocalX(screenX);
		float gameY = GameRes.globalToLocalY(screenY);
		boolean eventCaught = false;

		for (int i = 0; i < ddEntries.size; i++){
			DragDropEntry ddEntry = ddEntries.get(i);
			if (!ddEntry.active) continue;
			if (Collision.checkPointInRect(gameX, gameY, ddEntry.rectangle)){
				grabbedDDEntry = ddEntry;
				prevX = gameX;
				prevY = gameY;
				eventCaught = true;
				// Only the first active entry under the point is grabbed, but the button and
				// slider checks still run.
				break;
			}
		}

		boolean buttonHit = false;
		for (int i = 0; i < buttons.size; i++){
			Button button = buttons.get(i);
			if (button.clickAnywhere || Collision.checkPointInRect(gameX, gameY, button.rectangle)) {
				// Only the first enabled button hit is pressed. A later overlapping button that
				// was already down is released, so one press never leaves two buttons down.
				if (buttonHit && button.down) {
					button.down = false;
					button.action.down(false);
				}
				else if (button.enabled && !buttonHit){
					AudioManager.playSound(SoundEffect.BUTTON_DOWN);
					button.down = true;
					button.action.down(true);
					buttonHit = true;
				}
			}
		}
		if (buttonHit) return true;


		for (int i = 0; i < sliders.size; i++){
			Slider slider = sliders.get(i);
			if (slider.enabled && Collision.checkPointInRect(gameX, gameY, slider.rectangle)){
				slider.down = true;
				// The slider value is the fraction across its width. With rectangle x=10 and width
				// 80, a press at x=30 gives 0.25. The point is inside the rectangle, so no clamp
				// is needed here.
				float posInSlider = gameX-slider.rectangle.x;
				slider.value = posInSlider/slider.rectangle.width;
				slider.action.setValue(slider.value);
				return true;
			}
		}

		return eventCaught;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int mouseButton) {
		float gameX = GameRes.globalToLocalX(screenX);
		float gameY = GameRes.globalToLocalY(screenY);

		if (grabbedDDEntry != null && grabbedDDEntry.lifted){
			DragDropSlot closestSlot = findClosestSlot(grabbedDDEntry);
			// If the nearest slot is occupied, its entry moves to the grabbed entry's old slot, so
			// the two swap places.
			if (closestSlot.entry != null){
				DragDropEntry displacedEntry = closestSlot.entry;
				DragDropSlot oldSlot = grabbedDDEntry.slot;
				setDragDropSlotEntry(oldSlot, displacedEntry);
			}
			else if (grabbedDDEntry.slot != null) grabbedDDEntry.slot.entry = null;
			setDragDropSlotEntry(closestSlot, grabbedDDEntry);
			grabbedDDEntry.lifted = false;
			grabbedDDEntry = null;
			if (dragDropAction != null) dragDropAction.act();
			return true;
		}
		grabbedDDEntry = null;

		for (Button button : buttons){
			// The button fires only if it was pressed and the release is still over it, or if it
			// accepts clicks anywhere.
			if (button.down && (button.clickAnywhere || Collision.checkPointInRect(gameX, gameY, button.rectangle))){
				AudioManager.playSound(SoundEffect.BUTTON_UP);
				button.action.act();
				button.down = false;
				button.action.down(false);
				return true;
			}
		}

		for (int i = 0; i < sliders.size; i++){
			Slider slider = sliders.get(i);
			if (slider.down) {
				slider.down = false;
				return true;
			}
		}

		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		float gameX = GameRes.globalToLocalX(screenX);
		float gameY = GameRes.globalToLocalY(screenY);
		if (cursorPos != null) cursorPos.set((int) gameX, (int)gameY);

		if (grabbedDDEntry != null){
			float dX = gameX - prevX;
			// Until the entry is lifted, prevX and prevY stay at the press point, so this measures
			// the total distance from the press.
			float dY = gameY - prevY;

			if (grabbedDDEntry.lifted){
				if (dragDropHoverAction != null)
					dragDropHoverAction.act(findClosestSlot(grabbedDDEntry), grabbedDDEntry);

				grabbedDDEntry.rectangle.x += dX;
				grabbedDDEntry.rectangle.y += dY;
				prevX = gameX;
				prevY = gameY;
			}

			else if (dX*dX + dY*dY > grabbedDDEntry.resistanceDist * grabbedDDEntry.resistanceDist) {
				grabbedDDEntry.lifted = true;
				if (dragDropGrabAction != null) dragDropGrabAction.grab(grabbedDDEntry);
				// Lifting releases every button, so a drag that started on a button does not fire
				// it on release.
				for (int i = 0; i < buttons.size; i++) {
					buttons.get(i).down = false;
					buttons.get(i).action.down(false);
				}
			}

			return true;
		}


		for (int i = 0; i < sliders.size; i++){
			Slider slider = sliders.get(i);
			if (slider.down) {
				float posInSlider = gameX-slider.rectangle.x;
				slider.value = posInSlider/slider.rectangle.width;
				// The clamp is needed here because a drag can leave the slider's rectangle; x=100
				// on a width-80 slider at x=10 would otherwise give 1.125.
				slider.value = Range.limit(slider.value, 0f, 1f);
				slider.action.setValue(slider.value);
				return true;
			}
		}


		boolean acted = false;
		// Only one button can be down while dragging. A pressed button is released if the cursor
		// leaves it, unless it accepts clicks anywhere. Any later pressed button is also released.
		// When no button is down yet, the first enabled one under the cursor is pressed.
		for (Button button : buttons){
			if (button.down) {
				if ((!Collision.checkPointInRect(gameX, gameY, button.rectangle) && !button.clickAnywhere) || acted) {
					button.down = false;
					button.action.down(false);
				}
				acted = true;
			}
			else if (button.enabled && (button.clickAnywhere || Collision.checkPointInRect(gameX, gameY, button.rectangle)) && !acted) {
				button.down = true;
				button.action.down(true);
				AudioManager.playSound(SoundEffect.BUTTON_DOWN);
				acted = true;
			}
		}
		return acted;
	}


	/**
	 * The nearest slot is measured from the entry's anchor point, which is its rectangle origin
	 * plus the anchor offset. The strict comparison keeps the earlier slot on ties. The result is
	 * null when there are no slots.
	 */
	private DragDropSlot findClosestSlot(DragDropEntry entry) {
		DragDropSlot closestSlot = null;
		float closestDSqr = 0;
		for (int i = 0, l = ddSlots.size; i < l; i++){
			DragDropSlot slot = ddSlots.get(i);
			float dX = slot.anchor.x - (entry.rectangle.x + entry.anchor.x);
			float dY = slot.anchor.y - (entry.rectangle.y + entry.anchor.y);
			float dSqr = (dX*dX + dY*dY);
			if (closestSlot == null || dSqr < closestDSqr) {
				closestSlot = slot;
				closestDSqr = dSqr;
			}
		}
		return closestSlot;
	}


	/**
	 * Links the slot and entry both ways, then places the rectangle so the entry's anchor lands on
	 * the slot's anchor. For a slot anchor of (50,20) and an entry anchor of (8,4), the rectangle
	 * goes to (42,16).
	 */
	public static void setDragDropSlotEntry(DragDropSlot slot, DragDropEntry entry){
		entry.slot = slot;
		slot.entry = entry;
		entry.rectangle.x = slot.anchor.x - entry.anchor.x;
		entry.rectangle.y = slot.anchor.y - entry.anchor.y;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		float gameX = GameRes.globalToLocalX(screenX);
		float gameY = GameRes.globalToLocalY(screenY);
		if (cursorPos != null) cursorPos.set((int)gameX, (int)gameY);

		for (Button button : buttons){
			if (button.enabled)
				button.action.hover(Collision.checkPointInRect(gameX, gameY, button.rectangle) && !button.clickAnywhere);
		}
		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amount) {
		return false;
	}


	public void setDragDropAction(DragDropAction dragDropAction) {
		this.dragDropAction = dragDropAction;
	}


	public void setDragDropHoverAction(DragDropHoverAction dragDropHoverAction){
		this.dragDropHoverAction = dragDropHoverAction;
	}


	public void setDragDropGrabAction(DragDropGrabAction grabAction){
		dragDropGrabAction = grabAction;
	}





	public static void toggleFullscreen() {
		if (Gdx.graphics.isFullscreen())
			Gdx.graphics.setWindowedMode(lastWindowedW, lastWindowedH);
		else {
			// The windowed size is saved before switching, so leaving fullscreen restores it.
			lastWindowedW = Gdx.graphics.getWidth();
			lastWindowedH = Gdx.graphics.getHeight();
			Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
			Gdx.graphics.setVSync(true);
		}

	}


	public void clearAllUI() {
		ddEntries.clear();
		ddSlots.clear();
		buttons.clear();
		sliders.clear();
	}

	public void setAllButtonsEnabled(boolean b) {
		for (Button button : buttons) button.enabled = b;
	}


	public Position getCursorPos() {
		return cursorPos;
	}


	public void setCursorPos(Position cursorPos) {
		this.cursorPos = cursorPos;
	}


}
