/*
 * Builds a live race scene lit by an editable copy of one saved lighting scheme, with buttons and
 * three HSV sliders for tuning that scheme's colors. initialize lays down terrain, track entities
 * and a demo team, swaps the terrain's scheme for the copy and hands the copy to the sprite
 * renderer. The slider actions and the screen share one currentHSV array. Sliders write into it,
 * render converts it to RGB in currentColor each frame, and setupUI refills it whenever a button
 * switches color layer or scheme. Save copies the edited scheme back over the loaded one and
 * writes it out.
 */
package com.df.dogsledsaga.screens.tests;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.LightingSchemeLoader;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.ui.Slider;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.factories.TeamFactory;
import com.df.dogsledsaga.factories.TerrainFactory;
import com.df.dogsledsaga.factories.TrackEntityFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.SliderFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.ForestationSystem;
import com.df.dogsledsaga.systems.MusherSystem;
import com.df.dogsledsaga.systems.TerrainTileSystem;
import com.df.dogsledsaga.systems.WorldPosSystem;
import com.df.dogsledsaga.systems.renderers.SpriteRenderSystem;
import com.df.dogsledsaga.systems.trackEntities.JumpSystem;
import com.df.dogsledsaga.systems.trackEntities.RestockSystem;
import com.df.dogsledsaga.systems.trackEntities.TreeSystem;
import com.df.dogsledsaga.systems.trackEntities.WindSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.uiactions.SliderAction;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.Range;

public class LightingTestScreen extends RenderableScreen {
	// entities
	private RaceTrack raceTrack;
	/**
	 * Kept as fields so setupUI can later reset the slider values and rewrite the color name after
	 * a button switches layer or scheme.
	 */
	public Entity colorNameEntity, leftButtonEntity, rightButtonEntity, hSliderEntity, sSliderEntity, vSliderEntity;
	
	// dummy scheme to work with in real time
	// on every render, the color being modified is converted from the edited HSV values back to RGB inside this dummy scheme
	public Color currentColor;
	/**
	 * Hue is in degrees (0 to 360), and saturation and value are fractions from 0 to 1; the slider
	 * actions hold this same array, so it must be refilled in place and never replaced.
	 */
	public float[] currentHSV;
	/**
	 * The layer of the scheme that the sliders edit; the prev/next buttons step over the hidden
	 * NONE and LAYER2_UNTOUCHED layers.
	 */
	public LightingScheme.LightingLayers currentColorEnum;
	public LightingScheme dummyScheme;
	/**
	 * Index of the loaded scheme being edited; being static, it outlives any one screen instance,
	 * and initialize, NextScheme and Save all read it.
	 */
	public static int lightingSchemeIdx = 0;
	
	// display entities
	private Entity hTextEntity, sTextEntity, vTextEntity;
	
	/**
	 * Registers the world systems the race scene uses for terrain, dogs, musher and track
	 * entities; drawing goes through the inherited spriteRenderSystem.
	 */
	protected void addSystems (){
		world.setSystem(new WorldPosSystem(null));
		world.setSystem(new TerrainTileSystem());
		world.setSystem(new DogDisplaySystem());
		world.setSystem(new MusherSystem());
		world.setSystem(new RestockSystem());
		world.setSystem(new ForestationSystem(null));
		world.setSystem(new TreeSystem());
		world.setSystem(new WindSystem());
		world.setSystem(new JumpSystem());
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		
		// Keeps the terrain's RaceTrack, whose teamSize later sizes both the track entities and
		// the dog roster.
		Entity terrainEntity = TerrainFactory.createTerrain(world, 3);
		raceTrack = terrainEntity.getComponent(RaceTrack.class);
		
		// to diplay the scene, all we need to do is set the spriterender system's lighting scheme to the dummy scheme
		dummyScheme = new LightingScheme();
		// Copies the chosen scheme into the dummy, so edits leave the loaded scheme untouched
		// until Save.
		dummyScheme.set(LightingSchemeLoader.getSchemeByIndex(lightingSchemeIdx));
		// The terrain's own scheme component is swapped for the dummy, and changedInWorld makes
		// the world re-check the entity's components.
		terrainEntity.removeComponent(terrainEntity.getComponent(LightingScheme.class));
		terrainEntity.addComponent(dummyScheme);
		terrainEntity.changedInWorld();
		spriteRenderSystem.setLightingScheme(dummyScheme);
		// getComponent now returns the dummy, so the background takes the dummy's sky color.
		spriteRenderSystem.setBgColor(terrainEntity.getComponent(LightingScheme.class).sky);
		
		TrackEntityFactory.createTrackEntities(world, raceTrack.teamSize, raceTrack);
		TeamData teamData = TeamDataManager.loadTeamData(TeamData.Type.DEMO, true);
		// A fresh demo team has no dogs until the demo hires them, so this scene gets fresh ones.
		for (int i = 0; i < raceTrack.teamSize; i++) TeamDataManager.addDogToTeamData(DogDataFactory.createFreshDogData());
		// Built only after the fresh dogs are added, so the team has dogs to show.
		TeamFactory.createTeam(world, raceTrack, teamData);
		
		// UI
		// set name of color on screen
		currentColorEnum = LightingScheme.LightingLayers.LAYER1;
		// Editing starts on LAYER1, and its RGB is turned into HSV once so the sliders and labels
		// open at the layer's present color.
		currentColor = dummyScheme.getByIndex(currentColorEnum);
		currentHSV = ColorUtils.RGBtoHSV(currentColor.r, currentColor.g, currentColor.b);
		colorNameEntity = TextFactory.createText(world, currentColorEnum.toString(), 306, 220);
		
		// next buttons to switch between colors
		ButtonFactory.createButton(world, "Reload", new ButtonAction() {
			public void act() {
				ScreenManager.getInstance().show(ScreenList.LIGHT_TEST, true);
			};
		}, 15, 15);
		ButtonFactory.createButton(world, "NextScheme", new NextSchemeButtonAction(this), 65, 15);
		// Save gets the dummy itself, so it writes whatever the sliders have changed by the moment
		// it is pressed.
		ButtonFactory.createButton(world, "Save", new SaveSchemeButtonAction(dummyScheme), 145, 15);
		// Both arrows share one action class, and the sign of the step picks the direction through
		// the layer list.
		leftButtonEntity = ButtonFactory.createButton(world, "< prev", new LoadNewColorButtonAction(this, -1), 286, 15);
		rightButtonEntity = ButtonFactory.createButton(world, "next >", new LoadNewColorButtonAction(this, +1), 336, 15);
		
		// text for values
		hTextEntity = TextFactory.createText(world, "hue: " + Math.round(currentHSV[0]), 286, 200);
		// Saturation and value are shown as whole percentages; for example, 0.427 is shown as 43.
		sTextEntity = TextFactory.createText(world, "saturation: " + Math.round((currentHSV[1] * 100)), 286, 168);
		vTextEntity = TextFactory.createText(world, "value: " + Math.round((currentHSV[2] * 100)), 286, 136);
		
		// hue saturation and value sliders
		hSliderEntity = SliderFactory.createSlider(world, currentHSV[0] / 360f, new HueSliderAction(currentHSV, (Text) hTextEntity.getComponent(Display.class).displayable, spriteRenderSystem, dummyScheme), 286, 184);
		sSliderEntity = SliderFactory.createSlider(world, currentHSV[1], new SatSliderAction(currentHSV, (Text) sTextEntity.getComponent(Display.class).displayable, spriteRenderSystem, dummyScheme), 286, 152);
		vSliderEntity = SliderFactory.createSlider(world, currentHSV[2], new ValSliderAction(currentHSV, (Text) vTextEntity.getComponent(Display.class).displayable, spriteRenderSystem, dummyScheme), 286, 120);
	}
	
	/**
	 * Re-syncs the controls after currentColor has been pointed at another layer or scheme: its
	 * RGB is converted to HSV and pushed into the shared array, the three slider positions and all
	 * four labels.
	 */
	public void setupUI() {
		// update the sliders to reflect the color changes
		float[] newHSV = ColorUtils.RGBtoHSV(currentColor);
		// Copied element by element because the slider actions hold this array; assigning newHSV
		// to the field would leave them editing a stale array.
		currentHSV[0] = newHSV[0];
		currentHSV[1] = newHSV[1];
		currentHSV[2] = newHSV[2];
		// Hue is scaled back to the slider's 0-to-1 range; for example, 270 degrees sets the
		// slider to 0.75.
		hSliderEntity.getComponent(Slider.class).value = newHSV[0] / 360f;
		sSliderEntity.getComponent(Slider.class).value = newHSV[1];
		vSliderEntity.getComponent(Slider.class).value = newHSV[2];
		
		// update text display of color values and the color name
		((Text)(hTextEntity.getComponent(Display.class).displayable)).setString("hue: " + Math.round(currentHSV[0]));
		((Text)(sTextEntity.getComponent(Display.class).displayable)).setString("saturation: " + Math.round((currentHSV[1] * 100)));
		((Text)(vTextEntity.getComponent(Display.class).displayable)).setString("value: " + Math.round((currentHSV[2] * 100)));
		((Text)(colorNameEntity.getComponent(Display.class).displayable)).setString(currentColorEnum.toString());
	}
	
	/**
	 * Runs the HSV-to-RGB conversion before the parent render, so each frame is drawn with the
	 * latest slider values.
	 */
	public void render(float delta) {
		// change hsv color to rgb, then update
		currentColor.set(ColorUtils.HSVtoRGB(currentHSV));
		
		super.render(delta);
	}
	
	/**
	 * Advances to the next loaded scheme and loads it into the same dummy object, so the terrain,
	 * the renderer and the slider actions keep pointing at one scheme.
	 */
	private static class NextSchemeButtonAction extends ButtonAction {
		private LightingTestScreen screen;
		
		public NextSchemeButtonAction(LightingTestScreen screen) {
			this.screen = screen; 
		}
		
		@Override
		public void act() {
			// Wraps around the end of the list; with four schemes, index 3 moves to 0.
			lightingSchemeIdx = (lightingSchemeIdx + 1) % LightingSchemeLoader.getLightingSchemes().size;
			screen.dummyScheme.set(LightingSchemeLoader.getSchemeByIndex(lightingSchemeIdx));
			screen.spriteRenderSystem.setLightingScheme(screen.dummyScheme);
			screen.spriteRenderSystem.setBgColor(screen.dummyScheme.sky);
			
			// The current layer is looked up again in the refreshed dummy before setupUI reads its
			// color.
			screen.currentColor = screen.dummyScheme.getByIndex(screen.currentColorEnum);
			screen.setupUI();
		}
	}
	
	/**
	 * When pressed, copies the held dummy over the loaded scheme at lightingSchemeIdx and then
	 * calls LightingSchemeLoader.save.
	 */
	private static class SaveSchemeButtonAction extends ButtonAction {
		private LightingScheme dummyScheme;
		
		public SaveSchemeButtonAction(LightingScheme dummyScheme) {
			this.dummyScheme = dummyScheme;
		}
		
		@Override
		public void act() {
			LightingSchemeLoader.getSchemeByIndex(lightingSchemeIdx).set(dummyScheme);
			LightingSchemeLoader.save();
		}
	}
	
	private static class LoadNewColorButtonAction extends ButtonAction {
		private LightingTestScreen screen;
		private int direction;
		
		public LoadNewColorButtonAction(LightingTestScreen screen, int direction) {
			this.screen = screen; 
			this.direction = direction;
		}
		
		@Override
		public void act() {
			// Adding the layer count before the modulo keeps the index non-negative; stepping back
			// from ordinal 0 with N layers gives N - 1.
			int index = (screen.currentColorEnum.ordinal() + direction + LightingScheme.LightingLayers.values().length) % LightingScheme.LightingLayers.values().length;
			if (index == LightingScheme.LightingLayers.NONE.ordinal() || index == LightingScheme.LightingLayers.LAYER2_UNTOUCHED.ordinal()) { // skip the hidden "NONE" and "LAYER2_UNTOUCHED" colors
				// One further step in the same direction moves past the hidden layer.
				index = (index + direction + LightingScheme.LightingLayers.values().length) % LightingScheme.LightingLayers.values().length;
			}
			screen.currentColorEnum = LightingScheme.LightingLayers.values()[index];
			// Points currentColor at the new layer in the dummy, after which setupUI loads its HSV
			// into the controls.
			screen.currentColor = screen.dummyScheme.getByIndex(screen.currentColorEnum);
			screen.setupUI();
		}
	}
	
	/**
	 * Slider callback that writes the hue channel of the shared HSV array and updates its label;
	 * render applies the change to the color on the next frame, and each call also hands the dummy
	 * scheme to the sprite renderer again.
	 */
	private static class HueSliderAction extends SliderAction {
		private float[] hsv;
		private Text text;
		private LightingScheme scheme;
		private SpriteRenderSystem sRS;
		
		public HueSliderAction(float[] hsv, Text text, SpriteRenderSystem sRS, LightingScheme scheme) {
			this.hsv = hsv; 
			this.text = text;
			this.sRS = sRS;
			this.scheme = scheme;
		}
		
		@Override
		public void setValue(float value) {
			// Maps the slider's 0-to-1 position onto 0 to 360 degrees through Range.toRange.
			hsv[0] = Range.toRange(value, 0, 360);
			text.setString("hue: " + Math.round(hsv[0]));
			sRS.setLightingScheme(scheme);
		}
	}
	
	/**
	 * Works like the hue action, but for saturation, kept between 0 and 1 and shown as a
	 * percentage.
	 */
	private static class SatSliderAction extends SliderAction {
		private float[] hsv;
		private Text text;
		private LightingScheme scheme;
		private SpriteRenderSystem sRS;
		
		public SatSliderAction(float[] hsv, Text text, SpriteRenderSystem sRS, LightingScheme scheme) {
			this.hsv = hsv; 
			this.text = text;
			this.sRS = sRS;
			this.scheme = scheme;
		}
		
		@Override
		public void setValue(float value) {
			hsv[1] = Range.toRange(value, 0, 1);
			text.setString("saturation: " + Math.round((hsv[1] * 100)));
			sRS.setLightingScheme(scheme);
		}
	}
	
	/**
	 * Works like the saturation action, but writes the value channel at index 2 of the shared
	 * array.
	 */
	private static class ValSliderAction extends SliderAction {
		private float[] hsv;
		private Text text;
		private LightingScheme scheme;
		private SpriteRenderSystem sRS;
		
		public ValSliderAction(float[] hsv, Text text, SpriteRenderSystem sRS, LightingScheme scheme) {
			this.hsv = hsv; 
			this.text = text;
			this.sRS = sRS;
			this.scheme = scheme;
		}
		
		@Override
		public void setValue(float value) {
			hsv[2] = Range.toRange(value, 0, 1);
			text.setString("value: " + Math.round((hsv[2] * 100)));
			sRS.setLightingScheme(scheme);
		}
	}
}
