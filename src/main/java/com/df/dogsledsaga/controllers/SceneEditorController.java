/*
 * Turns keyboard, wheel and mouse input into edits of a scene held by the entity tagged
 * "SceneOverseer", writing only to that entity's camera-target, position and overseer components.
 * WASD fill the camera target's direction lists while held. Holding SPACE, Z, E, left Shift or
 * left Ctrl sets an editing mode that lasts until that key is released. The wheel and the arrow
 * keys then step whatever that mode selects. Mouse motion nudges the target while in move mode.
 * The overseer system reads the flags set here (targetDirty, newTarget, moveX/moveY,
 * updateToLayer) to apply each change.
 */
package com.df.dogsledsaga.controllers;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.editors.SceneEditorCamTarget;
import com.df.dogsledsaga.c.editors.SceneEditorOverseer;
import com.df.dogsledsaga.c.editors.SceneEditorOverseer.Action;
import com.df.dogsledsaga.c.editors.SceneEditorOverseer.ZOfLayer;
import com.df.dogsledsaga.c.scenery.SceneEntry;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.factories.SceneEditorFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.systems.editors.SceneEditorOverseerSystem;
import com.df.dogsledsaga.utils.Range;

public class SceneEditorController extends InputAdapter {


	/**
	 * All three components come from the one overseer entity, looked up once in the constructor,
	 * so that entity must exist before this controller is built.
	 */
	private final SceneEditorCamTarget camTarget;
	private final World world;
	private final WorldPos camTargetWPos;
	private final SceneEditorOverseer overseer;

	/**
	 * Last cursor position in local game coordinates; mouseMoved turns it into per-event deltas.
	 */
	private float prevX, prevY;


	public SceneEditorController(World world) {
		this.world = world;
		TagManager tm = world.getManager(TagManager.class);
		Entity overseerEntity = tm.getEntity("SceneOverseer");
		camTarget = overseerEntity.getComponent(SceneEditorCamTarget.class);
		camTargetWPos = overseerEntity.getComponent(WorldPos.class);
		overseer = overseerEntity.getComponent(SceneEditorOverseer.class);
	}


	@Override
	public boolean keyDown(int keycode) {

		if (keycode == Keys.A) {
			// The contains check keeps at most one -1 in the list however often the key repeats,
			// so holding A cannot add speed.
			if (!camTarget.xInputs.contains(-1)) camTarget.xInputs.add(-1);
			return true;
		}
		if (keycode == Keys.D) {
			if (!camTarget.xInputs.contains(1)) camTarget.xInputs.add(1);
			return true;
		}
		if (keycode == Keys.W) {
			if (!camTarget.yInputs.contains(1)) camTarget.yInputs.add(1);
			return true;
		}
		if (keycode == Keys.S) {
			if (!camTarget.yInputs.contains(-1)) camTarget.yInputs.add(-1);
			return true;
		}

		if (keycode == Keys.SPACE) {
			overseer.action = Action.MOVE_ENTITY;
			// Catching the cursor keeps mouse motion coming in while the target is dragged, even
			// at the window edge.
			Gdx.input.setCursorCatched(true);
			return true;
		}
		if (keycode == Keys.Z) {
			overseer.action = Action.ZOFLAYER_CHANGE;
			return true;
		}
		if (keycode == Keys.E) {
			overseer.action = Action.SPRITE_CHANGE;
			return true;
		}
		if (keycode == Keys.SHIFT_LEFT) {
			overseer.action = Action.LAYER_CHANGE;
			return true;
		}
		if (keycode == Keys.CONTROL_LEFT) {
			overseer.action = Action.TARGET_CHANGE;
			return true;
		}

		// Inside a mode, Up acts as one wheel notch: amount -1 gives dir +1. When scrolled handles
		// nothing (no mode), control falls through to the nudge checks below.
		if (keycode == Keys.UP) {
			if (scrolled(0, -1)) return true;
		}
		if (keycode == Keys.DOWN) {
			if (scrolled(0, 1)) return true;
		}

		// Reached only when no mode consumed the key, so Up and Down nudge the target one unit.
		if (keycode == Keys.UP) {
			overseer.moveY += 1;
			return true;
		}
		if (keycode == Keys.DOWN) {
			overseer.moveY -= 1;
			return true;
		}
		if (keycode == Keys.LEFT){
			overseer.moveX -= 1;
			return true;
		}
		if (keycode == Keys.RIGHT){
			overseer.moveX += 1;
			return true;
		}
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {

		if (keycode == Keys.A) {
			while (camTarget.xInputs.contains(-1)) camTarget.xInputs.removeValue(-1);
			return true;
		}
		if (keycode == Keys.D) {
			while (camTarget.xInputs.contains(1)) camTarget.xInputs.removeValue(1);
			return true;
		}
		if (keycode == Keys.W) {
			while (camTarget.yInputs.contains(1)) camTarget.yInputs.removeValue(1);
			return true;
		}
		if (keycode == Keys.S) {
			while (camTarget.yInputs.contains(-1)) camTarget.yInputs.removeValue(-1);
			return true;
		}

		if (keycode == Keys.N) {
			SceneEditorFactory.createNewEntity(world, camTargetWPos.x, camTargetWPos.y);
			// Marks the target dirty so the overseer system picks up the newly created entity.
			overseer.targetDirty = true;
			return true;
		}
		// The bounds check on the current layer's bucket ensures removeIndex gets a valid index.
		if (keycode == Keys.DEL && overseer.targetIdx >= 0
			&& overseer.targetIdx < overseer.entriesBuckets.get(overseer.currentLayer.ordinal()).size) {
			Entity removedEntity = overseer.entriesBuckets.get(overseer.currentLayer.ordinal()).removeIndex(overseer.targetIdx);
			// Stepping the index back after removal selects the preceding entry. For example,
			// deleting index 2 leaves index 1 selected.
			overseer.targetIdx--;
			overseer.newTarget = true;
			removedEntity.deleteFromWorld();
			overseer.totalEntries--;
			return true;
		}
		// totalEntries > 0 guards getTarget; the same guard is used for the C key below.
		if (keycode == Keys.F && overseer.totalEntries > 0) {
			SceneEntry sceneEntry = overseer.getTarget().getComponent(SceneEntry.class);
			sceneEntry.flip = !sceneEntry.flip;
			overseer.targetDirty = true;
			return true;
		}
		// Each mode key only clears the mode it set, so releasing a different key does not cancel
		// an active mode.
		if (keycode == Keys.SPACE && overseer.action == Action.MOVE_ENTITY) {
			overseer.action = Action.NONE;
			Gdx.input.setCursorCatched(false);
			return true;
		}
		if (keycode == Keys.Z && overseer.action == Action.ZOFLAYER_CHANGE) {
			overseer.action = Action.NONE;
			return true;
		}
		if (keycode == Keys.E && overseer.action == Action.SPRITE_CHANGE) {
			overseer.action = Action.NONE;
			return true;
		}
		if (keycode == Keys.SHIFT_LEFT && overseer.action == Action.LAYER_CHANGE) {
			overseer.action = Action.NONE;
			return true;
		}
		if (keycode == Keys.CONTROL_LEFT && overseer.action == Action.TARGET_CHANGE) {
			overseer.action = Action.NONE;
			return true;
		}

		if (keycode == Keys.C && overseer.totalEntries > 0) {
			Entity targetEntity = overseer.getTarget();
			WorldPos worldPos = targetEntity.getComponent(WorldPos.class);
			// Division binds before addition, so only the half-width is scaled by parallax. For
			// x=100, width 40 and ratio 2: 100 + 20/2 = 110.
			camTargetWPos.x = worldPos.x + targetEntity.getComponent(Display.class).displayable.getWidth()/2f
				/worldPos.terrainLayer.getParallaxRatio();
			camTargetWPos.y = 0;
			return true;
		}
		if (keycode == Keys.H){
			camTargetWPos.x = 1000;
			camTargetWPos.y = 0;
			return true;
		}
		if (keycode == Keys.G){
			Display display = overseer.guidesEntity.getComponent(Display.class);
			display.visible = !display.visible;
		}
		if (keycode == Keys.ENTER) {
			world.getSystem(SceneEditorOverseerSystem.class).saveScene(overseer);
			return true;
		}
		if (keycode == Keys.O){
			world.getSystem(SceneEditorOverseerSystem.class).loadScene(overseer);
			return true;
		}


		if (keycode == Keys.ESCAPE){
			ScreenManager.getInstance().show(ScreenList.DEBUG_MENU);
		}

		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amount) {
		// A positive amount steps backward (dir -1); zero or a negative amount steps forward (dir
		// +1).
		int dir = amount > 0 ? -1 : 1;
		if (overseer.action == Action.ZOFLAYER_CHANGE){
			ZOfLayer[] zsOfLayer = ZOfLayer.values();
			overseer.zOfLayer = zsOfLayer[Range.mod(overseer.zOfLayer.ordinal() + dir, zsOfLayer.length)];
			overseer.targetDirty = true;
			return true;
		}

		else if (overseer.action == Action.LAYER_CHANGE){
			TerrainLayerList[] layerLists = TerrainLayerList.values();
			// Only updateToLayer is set here; currentLayer is left unchanged, so the overseer
			// system can compare the two.
			overseer.updateToLayer = layerLists[Range.mod(overseer.currentLayer.ordinal()+dir, layerLists.length)];
			// L6 is never chosen: if the step lands on it, the step is applied once more. From L5
			// going forward, for example, the result is L7, or whatever follows L6 after wrapping.
			if (overseer.updateToLayer == TerrainLayerList.L6)
				overseer.updateToLayer = layerLists[Range.mod(overseer.updateToLayer.ordinal()+dir,layerLists.length)];
			overseer.targetDirty = true;
			return true;
		}

		else if (overseer.action == Action.SPRITE_CHANGE){
			overseer.spriteIdx = Range.mod(overseer.spriteIdx + dir, TextureAtlasManager.names.size);
			overseer.targetDirty = true;
			return true;
		}

		else if (overseer.action == Action.TARGET_CHANGE){
			// The index is not bounded here; newTarget leaves it to the overseer system to
			// resolve.
			overseer.targetIdx = overseer.targetIdx + dir;
			overseer.newTarget = true;
			return true;
		}

		return false;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		float dX = GameRes.globalToLocalX(screenX) - prevX;
		float dY = GameRes.globalToLocalY(screenY) - prevY;
		// Adding dX back makes prevX equal the current position, ready for the next event.
		prevX += dX;
		prevY += dY;

		if (overseer.action == Action.MOVE_ENTITY) {
			// Each event moves the target at most 5 units per axis, so a fast flick cannot jump it
			// far.
			overseer.moveX += Range.limit(dX, -5f, 5f);
			overseer.moveY += Range.limit(dY, -5f, 5f);
			return true;
		}
		else return false;
	}


}
