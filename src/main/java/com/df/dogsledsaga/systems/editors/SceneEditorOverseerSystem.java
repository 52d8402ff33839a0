/*
 * Runs the scene editor's selection and editing loop on the overseer entity, whose
 * SceneEditorOverseer holds flags, layer buckets of entities and the current target. Other code
 * sets flags such as newTarget, targetDirty, moveX/moveY and updateToLayer; process consumes them
 * in a fixed order: skip after reload, resolve the target index across layers, apply edits, move,
 * then place the marker. loadScene rebuilds the buckets from a JSON file of SceneEntry values with
 * a 1000-unit x offset, and saveScene writes the live entities back without it. begin must run
 * before updateText because it caches the editor's Text.
 */
package com.df.dogsledsaga.systems.editors;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.editors.SceneEditorOverseer;
import com.df.dogsledsaga.c.scenery.SceneEntry;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.factories.SceneFactory;
import com.df.dogsledsaga.systems.renderers.SpriteRenderSystem;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.PrefsUtils;
import com.df.dogsledsaga.utils.RoundUtils;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SceneEditorOverseerSystem extends EntityProcessingSystem {
	@Mapper ComponentMapper<SceneEditorOverseer> seoMapper;
	@Mapper ComponentMapper<SceneEntry> seMapper;
	@Mapper ComponentMapper<WorldPos> wpMapper;
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<Position> pMapper;
	private Text text;

	public SceneEditorOverseerSystem() {
		super(Aspect.getAspectForAll(SceneEditorOverseer.class));
	}
	
	@Override
	protected void begin() {
		// The Text is looked up once from the entity tagged "EditorText" and reused, so that
		// entity must exist before the first frame.
		if (text == null) {
			text = (Text) world.getManager(TagManager.class).getEntity("EditorText").getComponent(Display.class).displayable;
		}
	}
	
	@Override 
	protected void process(Entity e) {
		SceneEditorOverseer seo = seoMapper.get(e);
		// totalEntries is only counted in loadScene, so before any load every branch that touches
		// a target is skipped.
		boolean sceneloaded = seo.totalEntries > 0;
		
		// skip target processing on the frame of a reload
		if (seo.reloaded) {
			seo.reloaded = false;
			return;
		}

		// process new targets (including: on scene load)
		if (seo.newTarget) {
			seo.newTarget = false;
			
			if (sceneloaded) {
				// if on the bottom of the list, jump to previous layer, on the top of the list jump to next layer
				if (seo.targetIdx < 0) {
					do {
						if (seo.currentLayer == TerrainLayerList.L1)
							seo.currentLayer = TerrainLayerList.L5;
						else {
							TerrainLayerList[] lists = TerrainLayerList.values();
							seo.currentLayer = lists[seo.currentLayer.ordinal()-1];
						}
					} while (seo.entriesBuckets.get(seo.currentLayer.ordinal()).size == 0);
					
					seo.targetIdx = seo.entriesBuckets.get(seo.currentLayer.ordinal()).size - 1;
				} else if (seo.targetIdx >= seo.entriesBuckets.get(seo.currentLayer.ordinal()).size) {
					do {
						if (seo.currentLayer == TerrainLayerList.L5)
							seo.currentLayer = TerrainLayerList.L1;
						else {
							TerrainLayerList[] lists = TerrainLayerList.values();
							seo.currentLayer = lists[seo.currentLayer.ordinal()+1];
						}
					} while (seo.entriesBuckets.get(seo.currentLayer.ordinal()).size == 0);

					seo.targetIdx = 0;
				}
				
				// switch the text etc. for the currently targeted entity
				Entity target = seo.getTarget(); 
				Display d = dMapper.get(target);
				WorldPos wp = wpMapper.get(target);
				SceneEntry se = seMapper.get(target);
				
				// Syncs the editor's sprite, layer and z selections to the new target so later
				// edits start from its current values.
				seo.spriteIdx = seo.spriteNames.indexOf(se.spriteName, false);
				seo.currentLayer = wp.terrainLayer;
				String layer = d.z.toString();
				// Everything after the first underscore in the z constant's name is looked up in
				// ZOfLayer. With no underscore, indexOf gives -1, so the whole name is used.
				seo.zOfLayer = SceneEditorOverseer.ZOfLayer.valueOf(layer.substring(layer.indexOf("_")+1));
				updateText(seo, se);
			} else {
				updateText(seo, null);
			}
		} 
		
		// update target
		if (seo.targetDirty && sceneloaded) {
			seo.targetDirty = false;
			Entity target = seo.getTarget(); 
			Display d = dMapper.get(target);
			WorldPos wp = wpMapper.get(target);
			SceneEntry se = seMapper.get(target);
		
			// flip?
			d.displayable.setScale(se.flip ? -1 : 1, 1);
			
			// changed layer?
			if (seo.updateToLayer != seo.currentLayer) {
				// The entity is removed by identity from its old bucket and appended to the new
				// one. targetIdx then becomes its new last slot, so the layer/index pair still
				// names the moved entity.
				seo.entriesBuckets.get(wp.terrainLayer.ordinal()).removeValue(target, false);
				seo.entriesBuckets.get(seo.updateToLayer.ordinal()).add(target);
				seo.targetIdx = seo.entriesBuckets.get(seo.updateToLayer.ordinal()).size-1;
				wp.terrainLayer = seo.updateToLayer;
				seo.currentLayer = seo.updateToLayer;
			}

			// changed z order?
			d.z = seo.getZList();

			// changed sprite?
			if (!se.spriteName.equals(seo.getSpriteName())) {
				se.spriteName = seo.getSpriteName();
				d.displayable = TextureAtlasManager.createSprite(se.spriteName);
			}

			// update text
			updateText(seo, se);
			
			// update sprite z order in world
			world.getSystem(SpriteRenderSystem.class).resortZ();
		}
		// Consumes any pending layer request, whether or not it was applied above.
		seo.updateToLayer = seo.currentLayer;
		
		// move target if a move was requested, snapped to the layer's parallax grid
		if (sceneloaded && (seo.moveX != 0 || seo.moveY != 0)) {
			Entity target = seo.getTarget(); 
			WorldPos wp = wpMapper.get(target);
			
			// The move is divided by the layer's parallax ratio and rounded with a step of
			// 1/ratio; with a ratio of 0.5, moveX = 1 adds 2 to wp.x and the rounding step is 2.
			// The requests are then zeroed so each move applies once.
			float parallaxRatio = wp.terrainLayer.getParallaxRatio();
			wp.x = RoundUtils.roundToNearest(wp.x + (seo.moveX / parallaxRatio), 1f / parallaxRatio, RoundUtils.RoundType.ROUND);
			wp.y = RoundUtils.roundToNearest(wp.y + (seo.moveY / parallaxRatio), 1f / parallaxRatio, RoundUtils.RoundType.ROUND);
			seo.moveY = 0;
			seo.moveX = 0;
		}
		
		// update marker position to include moved target
		if (sceneloaded) {
			// The marker sits centred over the target, 2 units above its top: a 20x30 sprite at
			// (100, 50) puts it at (110, 82).
			Position markerp = pMapper.get(seo.markerEntity);
			Position targetp = pMapper.get(seo.getTarget());
			Display targetd = dMapper.get(seo.getTarget());
			markerp.set(targetp.x + targetd.displayable.getWidth()/2f, targetp.y + targetd.displayable.getHeight() + 2f);
		}
	};

	/**
	 * Builds the four-line info panel from the overseer's current layer, index and z plus the
	 * entry's sprite; a null entry clears the panel.
	 */
	private void updateText(SceneEditorOverseer seo, SceneEntry se) {
		String textstring = "";
		if (se != null) {
			String entryid = "Entry no. " + seo.currentLayer.number() + "." + seo.targetIdx;
			String sprite = "Sprite: " + se.spriteName;
			String layer = "Layer: " + seo.currentLayer.number();
			String zlayer = "Z: " + seo.zOfLayer.toString();
			textstring = entryid + "\n" + sprite + "\n" + layer + "\n" + zlayer;
		};
		text.setString(textstring);
	}

	/**
	 * Writes each live entity's position, layer, z and width back into its own SceneEntry
	 * component, then collects them bucket by bucket for serialization.
	 */
	public void saveScene(SceneEditorOverseer seo) {
		// translate scene back into a list of scene entries
		Array<SceneEntry> list = new Array<SceneEntry>(seo.totalEntries);
		for (Array<Entity> bucket : seo.entriesBuckets) {
			for (Entity e : bucket) {
				SceneEntry se = seMapper.get(e); 
				Display d = dMapper.get(e);
				WorldPos wp = wpMapper.get(e);
				
				// remove the editor's x offset
				se.x = wp.x - 1000f;
				se.y = wp.y;
				se.layer = wp.terrainLayer;
				se.z = d.z;
				se.w = d.displayable.getWidth();
				
				list.add(se);
			}
		}
		
		// serialize sceneentries	
		String serialized = FileUtils.getJsonString(list);

		// choose file to save to
		String prevDir = PrefsUtils.getPrefs().getString("prevEditorDir", "");
		
		// An empty stored path passes null, which opens the chooser in its default directory.
		JFileChooser loadFile = new JFileChooser(prevDir.equals("") ? null : new File(prevDir));
		FileNameExtensionFilter type = new FileNameExtensionFilter("json files", "json");
		loadFile.setFileFilter(type);
		if (loadFile.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			File f = loadFile.getSelectedFile(); 
			if (f != null && !(f.getName()).equals("")) {
				String writePath = f.getAbsolutePath();
				// A name typed without the extension gets one, so "scene" is written as
				// "scene.json"; writeString with false overwrites any existing file.
				if (!writePath.endsWith(".json")) {
					writePath += ".json";
				}
				FileHandle out = Gdx.files.absolute(writePath);
				out.writeString(serialized, false);
				
				Preferences prefs = PrefsUtils.getPrefs();
				// The path just written is stored so the next save or load dialog starts there.
				prefs.putString("prevEditorDir", writePath);
				prefs.flush();
			}
		}
	}

	/**
	 * Loads a JSON list of SceneEntry values chosen by the user and replaces the current scene
	 * with it.
	 */
	public void loadScene(SceneEditorOverseer seo) {
		// choose file
		Array<SceneEntry> data = null;
		String prevDir = PrefsUtils.getPrefs().getString("prevEditorDir", "");
		
		JFileChooser loadFile = new JFileChooser(prevDir.equals("") ? null : new File(prevDir));
		FileNameExtensionFilter type = new FileNameExtensionFilter("json files", "json");
		loadFile.setFileFilter(type);
		if (loadFile.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			File f = loadFile.getSelectedFile(); 
			if (f != null && !(f.getName()).equals("")) {
				FileHandle in = Gdx.files.absolute(f.getAbsolutePath());
				
				// deserialize bytes into sceneentries
				data = FileUtils.deserializeJsonString(Array.class, in.readString());
				prevDir = f.getAbsolutePath();
			}
		}
		
		// entitize sceneentries and put them into the overseer's layer buckets
		if (data != null) {
			// The old entities are deleted only after a file was actually read, so cancelling the
			// dialog leaves the scene untouched.
			for (Array<Entity> bucket : seo.entriesBuckets) {
				for (Entity e : bucket) e.deleteFromWorld();
				bucket.clear();
			}
			seo.totalEntries = 0;

			Array<Entity> entities = SceneFactory.createScene(world, data, 1000f); 
			for (Entity e : entities) {
				SceneEntry se = seMapper.get(e); 
				// Each new entity goes into the bucket for its entry's layer, and totalEntries is
				// recounted from zero.
				seo.entriesBuckets.get(se.layer.ordinal()).add(e);
				seo.totalEntries += 1;
			}
			
			// Selection restarts at L1 index 0. reloaded makes the next process return early, and
			// the frame after that handles newTarget, moving on to another layer if L1 is empty.
			seo.currentLayer = TerrainLayerList.L1;
			seo.targetIdx = 0;
			seo.newTarget = true;
			seo.reloaded = true;

			// save location?
			Preferences prefs = PrefsUtils.getPrefs();
			prefs.putString("prevEditorDir", prevDir);
			prefs.flush();
		}
	}
}
