/*
 * Builds the scene editor's entities: an overseer that holds the editing state and is a camera
 * target, plus markers, margin guides and a text label, and places new scenery entities on its
 * behalf. createNewEntity finds the overseer through the "SceneOverseer" tag, so createOverseer
 * must have run first in the same world. Each new entry goes into the overseer's bucket for the
 * current terrain layer. The overseer's target index and total count are updated in step with
 * every addition.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.camera.CameraTarget;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.editors.SceneEditorCamTarget;
import com.df.dogsledsaga.c.editors.SceneEditorOverseer;
import com.df.dogsledsaga.c.scenery.SceneEntry;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.utils.RoundUtils;

public class SceneEditorFactory {

	/**
	 * Placed at world origin on layer L2 and registered under "SceneOverseer" so other code, such
	 * as createNewEntity, can fetch it by tag.
	 */
	public static Entity createOverseer(World world) {
		Entity e = world.createEntity();

		WorldPos worldPos = new WorldPos(0, 0, TerrainLayerList.L2);
		e.addComponent(worldPos);

		CameraTarget cameraTarget = new CameraTarget();
		e.addComponent(cameraTarget);

		SceneEditorCamTarget sceneEditorCamTarget = new SceneEditorCamTarget();
		e.addComponent(sceneEditorCamTarget);

		SceneEditorOverseer overseer = new SceneEditorOverseer();
		e.addComponent(overseer);

		world.getManager(TagManager.class).register("SceneOverseer", e);

		e.addToWorld();
		return e;
	}

	public static Entity createCenterMarker(World world) {
		// A 2x8 green quad handed to TrackEntityFactory at x 1000, y 0 on layer 2, through the
		// same factory the editor uses for placed scenery.
		return TrackEntityFactory.createTrackEntity(world, new Quad(2, 8, Color.GREEN), 1000, 0, 2, ZList.LAYER2_C);
	}

	public static Entity createTargetMarker(World world) {
		Entity e = world.createEntity();

		Quad quad = new Quad(2, 2, true, Color.RED);

		Display display = new Display(quad);
		e.addComponent(display);

		// Position keeps its default values here and is not set; the entity is reachable later
		// through the "TargetMarker" tag.
		e.createComponent(Position.class);

		world.getManager(TagManager.class).register("TargetMarker", e);

		e.addToWorld();
		return e;
	}

	public static Entity createMarginGuides(World world) {
		Entity e = world.createEntity();

		NestedSprite ns = new NestedSprite();
		Quad vert = new Quad(2, 240, Color.GREEN);
		// The vertical bars sit at x -2 and x 426 and the horizontal bars at y -2 and y 240, so
		// the 2-pixel lines frame the area from 0 to 426 by 0 to 240 from just outside it.
		ns.addSprite(vert, -vert.getWidth(), 0);
		ns.addSprite(vert, 426, 0);
		Quad hor = new Quad(426, 2, Color.GREEN);
		ns.addSprite(hor, 0, -hor.getHeight());
		ns.addSprite(hor, 0, 240);

		Display display = new Display(ns);
		e.addComponent(display);

		e.createComponent(Position.class);

		e.addToWorld();
		return e;
	}

	public static Entity createEditorText(World world) {
		Entity e = world.createEntity();

		// Starts with empty text, top-aligned at 12,228, and is registered under "EditorText" so
		// its content can be reached by tag.
		Text text = new Text("", Font.TEMPESTA, true);
		text.setVAlignment(Text.VAlignment.TOP);
		Display display = new Display(text);
		e.addComponent(display);

		Position position = e.createComponent(Position.class);
		position.set(12, 228);

		world.getManager(TagManager.class).register("EditorText", e);

		e.addToWorld();
		return e;
	}

	public static Entity createNewEntity(World world, float wX, float wY) {
		SceneEditorOverseer overseer = world.getManager(TagManager.class).getEntity("SceneOverseer").getComponent(SceneEditorOverseer.class);

		float parallax = overseer.currentLayer.getParallaxRatio();
		// Snaps the requested position to a step of 1/parallax for the current layer. With
		// parallax 0.5 the step is 2 world units, and the result is then cast to int for
		// TrackEntityFactory.
		float x = RoundUtils.roundToNearest(wX, 1 / parallax, RoundUtils.RoundType.ROUND);
		float y = RoundUtils.roundToNearest(wY, 1 / parallax, RoundUtils.RoundType.ROUND);

		Entity e = TrackEntityFactory.createTrackEntity(world, overseer.getSpriteName(), (int) x, (int) y, overseer.currentLayer.number(),
				overseer.getZList());
		SceneEntry sceneEntry = new SceneEntry(overseer.getSpriteName());
		e.addComponent(sceneEntry);
		// The new entity is appended to the current layer's bucket and targetIdx is pointed at it.
		// For example, a bucket that held 3 entries now has size 4, so targetIdx becomes 3.
		overseer.entriesBuckets.get(overseer.currentLayer.ordinal()).add(e);
		overseer.targetIdx = overseer.entriesBuckets.get(overseer.currentLayer.ordinal()).size - 1;
		overseer.totalEntries++;

		return e;
	}
}
