/*
 * Runs the tutorial race. addSystems registers the race, terrain, display and message systems.
 * initialize then builds a tutorial track, its terrain, scenery, track entities and team, points
 * the terrain camera at the team and creates the tutorial Messenger. Pausing is tracked by
 * gamePaused, preventPause and hidePause: pauseGame builds an overlay whose entities are kept in
 * pauseUI, and unpauseGame deletes them and re-enables buttons. The overlay lists each non-hidden
 * tutorial topic as a button; choosing one switches the Messenger's topic, recolors the outlines
 * in tutorialNavTexts and resumes play.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.utils.Bag;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.camera.CameraTarget;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.messages.Messenger;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.controllers.RaceController;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.Song;
import com.df.dogsledsaga.enums.TutorialTopics;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.racetrackfields.Scene;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.factories.RaceUIFactory;
import com.df.dogsledsaga.factories.SceneFactory;
import com.df.dogsledsaga.factories.TeamFactory;
import com.df.dogsledsaga.factories.TerrainFactory;
import com.df.dogsledsaga.factories.TrackEntityFactory;
import com.df.dogsledsaga.factories.messages.MessagesFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.managers.MusicManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.BuildingClusterSystem;
import com.df.dogsledsaga.systems.CrawlTextSystem;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.FadeOutSystem;
import com.df.dogsledsaga.systems.FollowsTeamSystem;
import com.df.dogsledsaga.systems.ForestationSystem;
import com.df.dogsledsaga.systems.MusherSystem;
import com.df.dogsledsaga.systems.ParentPositionSystem;
import com.df.dogsledsaga.systems.ShrubberySystem;
import com.df.dogsledsaga.systems.SnowSpraySystem;
import com.df.dogsledsaga.systems.TerrainCameraSystem;
import com.df.dogsledsaga.systems.TerrainTileSystem;
import com.df.dogsledsaga.systems.WorldPosSystem;
import com.df.dogsledsaga.systems.messages.MessageBoxClickIndicatorSystem;
import com.df.dogsledsaga.systems.messages.MessageSystem;
import com.df.dogsledsaga.systems.race.AimArcSystem;
import com.df.dogsledsaga.systems.race.BreathSystem;
import com.df.dogsledsaga.systems.race.CameraFlashSystem;
import com.df.dogsledsaga.systems.race.CameraFreezeTimeSystem;
import com.df.dogsledsaga.systems.race.CrumbsSystem;
import com.df.dogsledsaga.systems.race.FavPopupSystem;
import com.df.dogsledsaga.systems.race.FoodBagSystem;
import com.df.dogsledsaga.systems.race.FoodSystem;
import com.df.dogsledsaga.systems.race.HungerSystem;
import com.df.dogsledsaga.systems.race.JumperSystem;
import com.df.dogsledsaga.systems.race.PaddingUnderTerrainSystem;
import com.df.dogsledsaga.systems.race.PlaceUISystem;
import com.df.dogsledsaga.systems.race.RaceTrackSystem;
import com.df.dogsledsaga.systems.race.RopeSystem;
import com.df.dogsledsaga.systems.race.SledSpeedSpraySystem;
import com.df.dogsledsaga.systems.race.TangleSystem;
import com.df.dogsledsaga.systems.race.TeamCameraSystem;
import com.df.dogsledsaga.systems.statuseffects.EyeCatchFlashSystem;
import com.df.dogsledsaga.systems.statuseffects.PawDisplaySystem;
import com.df.dogsledsaga.systems.statuseffects.SpeedGhostSystem;
import com.df.dogsledsaga.systems.trackEntities.CrossbarFinishLineSystem;
import com.df.dogsledsaga.systems.trackEntities.JumpSystem;
import com.df.dogsledsaga.systems.trackEntities.PerspectiveSwitcherSystem;
import com.df.dogsledsaga.systems.trackEntities.PopupsSystem;
import com.df.dogsledsaga.systems.trackEntities.RestockSystem;
import com.df.dogsledsaga.systems.trackEntities.TreeSystem;
import com.df.dogsledsaga.systems.trackEntities.WindSystem;
import com.df.dogsledsaga.systems.ui.DogEventPopupSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.Rand;

public class TutorialScreen extends RenderableScreen implements IPausableScreen {

	private RaceTrack raceTrack;
	/**
	 * Seconds, counted down by render.
	 */
	private float processDelay = .25f;
	private boolean gamePaused;
	/**
	 * preventPause blocks pauseGame entirely, and hidePause lets the game pause without building
	 * the overlay.
	 */
	private boolean preventPause;
	/**
	 * Entities of the pause overlay, or null whenever no overlay is shown.
	 */
	private Bag<Entity> pauseUI;
	/**
	 * One Text per visible topic entry, filled by createTopicNavEntry and read by
	 * TopicButtonAction to recolor outlines.
	 */
	public Array<Text> tutorialNavTexts;
	public Messenger tutorial;
	private boolean hidePause;
	/**
	 * isPausedGame reads this field, so it has to be assigned in initialize before that method is
	 * called.
	 */
	private TerrainCamera terrainCam;

	@Override
	protected void addSystems() {
		// Each system receives this screen; in Artemis, systems are processed in the order they
		// are set, so this list is also the update order.
		world.setSystem(new HungerSystem(this));
		world.setSystem(new FoodBagSystem(this));
		world.setSystem(new TeamCameraSystem(this));
		world.setSystem(new TerrainCameraSystem(this));
		world.setSystem(new FollowsTeamSystem(this));
		world.setSystem(new WorldPosSystem(this));
		world.setSystem(new ParentPositionSystem(this));
		world.setSystem(new FadeOutSystem(this));
		world.setSystem(new FoodSystem(this));
		world.setSystem(new CrumbsSystem(this));
		world.setSystem(new RaceTrackSystem(this));
		world.setSystem(new CrossbarFinishLineSystem(this));
		world.setSystem(new PerspectiveSwitcherSystem(this));
		world.setSystem(new TerrainTileSystem(this));
		world.setSystem(new ForestationSystem(this));
		world.setSystem(new ShrubberySystem(this));
		world.setSystem(new BuildingClusterSystem(this));
		world.setSystem(new RestockSystem(this));
		world.setSystem(new TreeSystem(this));
		world.setSystem(new WindSystem(this));
		world.setSystem(new JumperSystem(this));
		world.setSystem(new JumpSystem(this));
		world.setSystem(new MusherSystem(this));
		world.setSystem(new AimArcSystem(this));
		world.setSystem(new DogDisplaySystem(this));
		world.setSystem(new PawDisplaySystem(this));
		world.setSystem(new SpeedGhostSystem(this));
		world.setSystem(new SnowSpraySystem(this));
		world.setSystem(new SledSpeedSpraySystem(this));
		world.setSystem(new BreathSystem(this));
		world.setSystem(new TangleSystem(this));
		world.setSystem(new RopeSystem(this));
		world.setSystem(new CameraFlashSystem(this));
		world.setSystem(new EyeCatchFlashSystem(this));
		world.setSystem(new CameraFreezeTimeSystem());
		world.setSystem(new PopupsSystem(this));
		world.setSystem(new PlaceUISystem(this));
		world.setSystem(new FavPopupSystem(this));
		world.setSystem(new DogEventPopupSystem(this));
		world.setSystem(new PaddingUnderTerrainSystem());
		world.setSystem(new MessageSystem(this));
		world.setSystem(new CrawlTextSystem(this));
		world.setSystem(new MessageBoxClickIndicatorSystem(this));
	}

	@Override
	protected void addRenderSystems() {
		super.addRenderSystems();
	}

	@Override
	protected void initialize() {
		super.initialize();

		AudioManager.stopAllSounds();

		// The track comes first because the terrain, track entities, team and the music chosen in
		// show all read it.
		raceTrack = RaceTrackFactory.createTutorialRaceTrack();
		Entity terrainEntity = TerrainFactory.createTerrain(world, raceTrack);
		// Scenery is built from the entries of a Scene value picked by Rand.enumEntry.
		SceneFactory.createScene(world, Rand.enumEntry(Scene.class).getEntries(), 0);
		spriteRenderSystem.setLightingScheme(raceTrack.lightingScheme);
		TrackEntityFactory.createTutorialTrackEntities(world, raceTrack);

		Entity teamEntity = TeamFactory.createTeam(world, raceTrack,
				TeamDataManager.loadTeamData(TeamData.Type.TUTORIAL, true));

		terrainCam = terrainEntity.getComponent(TerrainCamera.class);
		// The terrain camera follows the team's CameraTarget.
		terrainCam.target = teamEntity.getComponent(CameraTarget.class);

		// tutorial holds the current topic, which the pause menu highlights and topic buttons
		// change.
		tutorial = MessagesFactory.createTutorialEntity(world).getComponent(Messenger.class);

		// Only non-desktop builds get an on-screen pause control.
		if (Gdx.app.getType() != Application.ApplicationType.Desktop)
			RaceUIFactory.createOnScreenPause(world, this);

		inputSystem.addProcessor(new RaceController(world, this));
	}

	@Override
	public void render(float delta) {
		if (processDelay > 0) {
			processDelay -= delta;
			super.render(delta);
		} else
			super.render(delta);
	}

	@Override
	public void show() {
		super.show();
		// The music tag is derived from raceTrack, which initialize assigns.
		MusicManager.playNewMusic(Song.Tag.getTagFromRaceTrack(raceTrack));
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void pause() {
		super.pause();
		// Both pause and hide go through pauseGame, so an existing pause and preventPause are
		// still respected.
		pauseGame();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void hide() {
		super.hide();
		pauseGame();
	}

	@Override
	public void pauseGame() {
		// Does nothing when already paused or when pause is prevented, so repeated calls never
		// stack overlays.
		if (!gamePaused && !preventPause) {
			gamePaused = true;

			// With hidePause set, the game still pauses but pauseUI stays null.
			if (!hidePause)
				pauseUI = createPauseScreenUI();
		}
	}

	@Override
	public void unpauseGame() {
		if (gamePaused) {
			gamePaused = false;

			if (pauseUI != null) {
				int l = pauseUI.size();
				for (int i = 0; i < l; i++)
					pauseUI.get(i).deleteFromWorld();
				// Deleted entities are recycled as new ones, so they must not be deleted again.
				pauseUI = null;
			}
			// The pause menu disabled every button, the message box's too, whichever way it closes.
			uiController.setAllButtonsEnabled(true);
		}
	}

	@Override
	public void togglePause() {
		// Switches between pauseGame and unpauseGame based on gamePaused alone.
		if (!gamePaused)
			pauseGame();
		else
			unpauseGame();
	}

	@Override
	public void toggleHidePause() {
		// Only changes whether an overlay is shown: any current overlay is deleted and pauseUI
		// cleared, while gamePaused keeps its value.
		hidePause = !hidePause;
		if (pauseUI != null) {
			int l = pauseUI.size();
			for (int i = 0; i < l; i++)
				pauseUI.get(i).deleteFromWorld();
			pauseUI = null;
		}
	}

	@Override
	public boolean isPausedGame() {
		// A positive terrain camera freezeTime also counts as paused, even when gamePaused is
		// false.
		return gamePaused || terrainCam.freezeTime > 0;
	}

	@Override
	public boolean isPausePrevented() {
		return preventPause;
	}

	@Override
	public void setPreventPause(boolean preventPause) {
		this.preventPause = preventPause;
	}

	private Bag<Entity> createPauseScreenUI() {
		// Buttons are disabled before any overlay button is created; unpauseGame re-enables them
		// all.
		uiController.setAllButtonsEnabled(false);
		Bag<Entity> entities = new Bag<Entity>();

		// dark quad
		Entity darkQuadEntity = world.createEntity();
		// 852x480 starting at (-213, -120) spans x -213 to 639 and y -120 to 360. That is twice a
		// 426x240 area and centered on it, drawn in 67% black.
		darkQuadEntity.createComponent(Position.class).set(-213f, -120f);
		darkQuadEntity.addComponent(new Display(new Quad(852f, 480f, new Color(0, 0, 0, .67f))));
		darkQuadEntity.addToWorld();
		entities.add(darkQuadEntity);

		// paused text
		Entity pauseText = TextFactory.createText(world, "Paused", 213f, 215,
				Color.RED, Font.SUPERSCRIPT, Align.center);
		pauseText.getComponent(Display.class).displayable.setScale(2, 2);
		entities.add(pauseText);

		// button to resume
		Entity restartEntity = ButtonFactory.createButton(world, "Resume", new UnpauseButtonAction(
				this), 361, 15, false, false);
		entities.add(restartEntity);

		// button to end tutorial
		Entity endEntity = ButtonFactory.createButton(world, "End Tutorial", new ButtonAction() {
			@Override
			public void act() {
				// Leaves the tutorial straight for the main menu without unpausing.
				ScreenManager.getInstance().show(ScreenList.MAIN_MENU);
			}
		}, 15, 15, false, false);
		entities.add(endEntity);

		// bg for tutorial topics
		Entity topicBoxEntity = world.createEntity();
		NestedSprite ns = new NestedSprite();
		Quad bgQuad = new Quad(319.5f, 158, CommonColor.MENU_ENTITY.get());
		ns.addSprite(bgQuad);
		Text headerText = new Text("TUTOTRIAL TOPICS", Font.RONDA_BOLD, Align.center);
		headerText.setOutline(true);
		ns.addSprite(headerText, bgQuad.getWidth() / 2, 144);
		topicBoxEntity.addComponent(new Display(ns));
		// (426 - 319.5) / 2 = 53.25 centers the 319.5-wide box; the header sits at its horizontal
		// middle, 159.75, at y 144.
		topicBoxEntity.createComponent(Position.class).set((426f - bgQuad.getWidth()) / 2, 50);
		topicBoxEntity.addToWorld();
		entities.add(topicBoxEntity);

		// tutorial topics
		int topicIdx = 0;

		// Visible topics are counted first, so the column split is known before any entry is
		// placed.
		int topicCount = 0;
		for (TutorialTopics topic : TutorialTopics.values())
			if (!topic.hidden())
				topicCount++;

		// A fresh list is made for each overlay, before createTopicNavEntry adds to it.
		tutorialNavTexts = new Array<Text>();
		for (TutorialTopics topic : TutorialTopics.values()) {
			if (!topic.hidden()) {
				// The first ceil(n/2) visible topics go in the left column and the rest in the
				// right, with rows 18 apart starting at y 180. With 7 topics, ceil(3.5) = 4:
				// indices 0 to 3 sit at x 140.58 with y 180, 162, 144 and 126, and indices 4 to 6
				// at x 285.42 with y 180, 162 and 144.
				float x = topicIdx < Math.ceil(topicCount / 2f) ? 140.58f : 285.42f;
				float y = 180 - (topicIdx % (int) Math.ceil(topicCount / 2f)) * 18;
				entities.add(createTopicNavEntry(world, topic, x, y, this));

				topicIdx++;
			}
		}

		// ensure the menu things render over other entities
		for (int i = 0; i < entities.size(); i++)
			entities.get(i).getComponent(Display.class).z = ZList.UI_F;

		return entities;
	}

	/**
	 * Builds one clickable topic label centered on x and adds its Text to screen.tutorialNavTexts,
	 * which the caller must create first.
	 */
	private static Entity createTopicNavEntry(World world, TutorialTopics topic, float x, float y,
			TutorialScreen screen) {
		Entity e = world.createEntity();

		Text text = new Text(topic.getPresentableName(), Font.RONDA, true);
		// The current topic gets the MENU_BG outline, and the others keep the default.
		if (topic == screen.tutorial.currentTopic)
			text.setOutlineColor(CommonColor.MENU_BG.get());

		screen.tutorialNavTexts.add(text);

		e.addComponent(new Display(text));

		Position position = e.createComponent(Position.class);
		// Subtracting half the text width centers the label on x.
		position.set(x - text.getWidth() / 2, y);

		// The button uses the same Text and Position that the entity displays, attached before the
		// entity is added to the world.
		ButtonFactory.attachButtonFunctionality(e, text, position, new TopicButtonAction(topic, text,
				screen));

		e.addToWorld();
		return e;
	}

	/**
	 * Resume button: unpausing deletes the overlay, and tutorialNavTexts is then emptied because
	 * its Texts belonged to the deleted entries.
	 */
	private static class UnpauseButtonAction extends ButtonAction {
		private TutorialScreen screen;

		public UnpauseButtonAction(TutorialScreen screen) {
			this.screen = screen;
		}

		@Override
		public void act() {
			screen.unpauseGame();
			screen.tutorialNavTexts.clear();
			screen.uiController.setAllButtonsEnabled(true);
		}
	}

	/**
	 * Topic entry button that keeps its own Text so down can recolor it while pressed.
	 */
	private static class TopicButtonAction extends ButtonAction {
		private TutorialTopics topic;
		private Text text;
		private TutorialScreen screen;

		public TopicButtonAction(TutorialTopics topic, Text text, TutorialScreen screen) {
			this.topic = topic;
			this.text = text;
			this.screen = screen;
		}

		@Override
		public void act() {
			// The topic is switched first, so the loop below compares each entry against the new
			// current topic.
			MessageSystem.setMessageTopic(screen.world, screen.tutorial, topic);
			// Entries are matched by presentable name against each Text's string: the match gets
			// MENU_BG and all others get BLACK.
			for (Text text : screen.tutorialNavTexts)
				text.setOutlineColor(((TutorialTopics) screen.tutorial.currentTopic).getPresentableName()
						.equals(text.getString()) ? CommonColor.MENU_BG.get() : Color.BLACK);

			// Unpausing deletes the overlay, including this entry.
			screen.unpauseGame();
			screen.uiController.setAllButtonsEnabled(true);
		}

		@Override
		public void down(boolean pressed) {
			super.down(pressed);
			TutorialTopics currentTopic = (TutorialTopics) screen.tutorial.currentTopic;
			// A pressed entry shows LIGHT_GRAY. On release the outline returns to MENU_BG for the
			// current topic or BLACK otherwise, matching the coloring in act.
			text.setOutlineColor(pressed ? Color.LIGHT_GRAY : currentTopic == topic ? CommonColor.MENU_BG
					.get() : Color.BLACK);
		}
	}
}
