/*
 * Sets up and runs one sled-dog race in an Artemis entity world. prepare copies the current track
 * and team data from their managers; addSystems and initialize both read them, so prepare has to
 * run first. addSystems registers the simulation systems, addRenderSystems puts a weather or sky
 * renderer at the front, and initialize builds terrain, scenery, track entities, four opponents,
 * the player team, UI and input. Pause state lives in three flags plus a bag of overlay entities:
 * pauseGame builds the bag, and unpauseGame or toggleHidePause deletes it.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.camera.CameraTarget;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.favorites.FavoriteThing;
import com.df.dogsledsaga.c.dogs.favorites.WeatherFav;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.controllers.RaceController;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.Song;
import com.df.dogsledsaga.enums.dogfields.traits.FavoriteThingType;
import com.df.dogsledsaga.enums.racetrackfields.Scene;
import com.df.dogsledsaga.factories.MoonFactory;
import com.df.dogsledsaga.factories.OpponentFactory;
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
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.AnimationSystem;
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
import com.df.dogsledsaga.systems.demo.DemoOverseerSystem;
import com.df.dogsledsaga.systems.faults.FaultSystem;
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
import com.df.dogsledsaga.systems.race.OpponentSystem;
import com.df.dogsledsaga.systems.race.PaddingUnderTerrainSystem;
import com.df.dogsledsaga.systems.race.PlaceUISystem;
import com.df.dogsledsaga.systems.race.PositionDriftSystem;
import com.df.dogsledsaga.systems.race.PostRaceDataSystem;
import com.df.dogsledsaga.systems.race.RaceTrackSystem;
import com.df.dogsledsaga.systems.race.RacerSystem;
import com.df.dogsledsaga.systems.race.RopeSystem;
import com.df.dogsledsaga.systems.race.SledSpeedSpraySystem;
import com.df.dogsledsaga.systems.race.TangleSystem;
import com.df.dogsledsaga.systems.race.TeamCameraSystem;
import com.df.dogsledsaga.systems.renderers.SnowfallRenderSystem;
import com.df.dogsledsaga.systems.renderers.StarsRenderSystem;
import com.df.dogsledsaga.systems.scenery.MoundsSystem;
import com.df.dogsledsaga.systems.skills.SkillSystem;
import com.df.dogsledsaga.systems.statuseffects.DragArrowsSystem;
import com.df.dogsledsaga.systems.statuseffects.EyeCatchFlashSystem;
import com.df.dogsledsaga.systems.statuseffects.PawDisplaySystem;
import com.df.dogsledsaga.systems.statuseffects.SpeedGhostSystem;
import com.df.dogsledsaga.systems.trackEntities.BalloonSystem;
import com.df.dogsledsaga.systems.trackEntities.BalloonsSystem;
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
import com.df.dogsledsaga.utils.SaveUtils;

public class RaceScreen extends RenderableScreen implements IPausableScreen {

    /**
     * Track for this race, taken by reference from RaceTrackManager in prepare; its team size,
     * lighting, weather and end position drive most of the setup below.
     */
    public RaceTrack raceTrack;
    private TeamData teamData;

    private float fpsTimer;
    private static final boolean LOG_FPS = false;

    /**
     * Set only by pauseGame and cleared only by unpauseGame; isPausedGame also reports a pause
     * while the terrain camera's freezeTime is above zero.
     */
    private boolean gamePaused;
    /**
     * When true, pauseGame does nothing, but unpauseGame still works.
     */
    private boolean preventPause;
    /**
     * Entities of the pause overlay; null whenever no overlay is on screen.
     */
    private Bag<Entity> pauseUI;
    /**
     * When true, pauseGame pauses without building the overlay.
     */
    private boolean hidePause;
    /**
     * Assigned in initialize; isPausedGame dereferences it, so it needs initialize to have run.
     */
    private TerrainCamera terrainCam;

    @Override
    protected void prepare() {
        this.raceTrack = RaceTrackManager.raceTrack;
        this.teamData = TeamDataManager.getTeamData();

    }

    @Override
    protected void addSystems() {
        /** FAULTS (before any else) */
        world.setSystem(new FaultSystem(this));
        // Uses the first teamSize entries of activeDogLineup as indices into dogDatas, so the
        // lineup must hold at least that many entries; each dog's fault type adds its own systems
        // after FaultSystem.
        for (int i = 0; i < raceTrack.teamSize; i++) {
            DogData dogData = teamData.dogDatas.get(teamData.activeDogLineup.get(i));
            dogData.faultType.addSystems(world, this);
        }

        /** SKILLS */
        world.setSystem(new SkillSystem(this));
        // Same lineup walk as above, letting each running dog's skill type register its systems
        // after SkillSystem.
        for (int i = 0; i < raceTrack.teamSize; i++) {
            DogData dogData = teamData.dogDatas.get(teamData.activeDogLineup.get(i));
            dogData.skillType.addSystems(world, this);
        }
        world.setSystem(new HungerSystem(this));
        world.setSystem(new DragArrowsSystem(this));

        /** MOVEMENT / FOLLOWING */
        world.setSystem(new PositionDriftSystem(this));
        world.setSystem(new FoodBagSystem(this));
        world.setSystem(new TeamCameraSystem(this));
        world.setSystem(new TerrainCameraSystem(this));
        world.setSystem(new FollowsTeamSystem(this));
        world.setSystem(new WorldPosSystem(this));
        world.setSystem(new ParentPositionSystem(this));
        world.setSystem(new FadeOutSystem(this));
        world.setSystem(new FoodSystem(this));
        world.setSystem(new CrumbsSystem(this));

        /** POST-RACE */
        world.setSystem(new RaceTrackSystem(this));
        world.setSystem(new PostRaceDataSystem());

        /** FINISH LINE */
        world.setSystem(new CrossbarFinishLineSystem(this));
        world.setSystem(new PerspectiveSwitcherSystem(this));

        /** OPPONENTS */
        world.setSystem(new OpponentSystem(this));
        world.setSystem(new RacerSystem(this));

        /** TERRAIN TILES */
        world.setSystem(new TerrainTileSystem(this));
        world.setSystem(new PaddingUnderTerrainSystem());

        /** SCENERY */
        world.setSystem(new ForestationSystem(this));
        world.setSystem(new ShrubberySystem(this));
        world.setSystem(new BuildingClusterSystem(this));
        world.setSystem(new MoundsSystem(this));
        // The two balloon systems exist only when the save reports party mode.
        if (SaveUtils.isParty()) {
            world.setSystem(new BalloonsSystem(this));
            world.setSystem(new BalloonSystem(this));
        }

        /** TRACK ENTITIES */
        world.setSystem(new RestockSystem(this));
        world.setSystem(new TreeSystem(this));
        world.setSystem(new WindSystem(this));
        world.setSystem(new JumpSystem(this));
        world.setSystem(new JumperSystem(this));

        /** PLAYER: ANIMATION / COMMANDS */
        world.setSystem(new MusherSystem(this));
        world.setSystem(new AimArcSystem(this));

        /** EFFECTS */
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

        /** UI **/
        world.setSystem(new PopupsSystem(this));
        world.setSystem(new PlaceUISystem(this));
        world.setSystem(new FavPopupSystem(this));
        world.setSystem(new DogEventPopupSystem(this));

        world.setSystem(new AnimationSystem(this));

        /** DEMO */
        if (teamData.type == TeamData.Type.DEMO) {
            world.setSystem(new MessageSystem(this));
            world.setSystem(new CrawlTextSystem(this));
            world.setSystem(new MessageBoxClickIndicatorSystem(this));
            world.setSystem(new DemoOverseerSystem(this));
        }
    }

    @Override
    protected void addRenderSystems() {
        super.addRenderSystems();

        /** Snow Fall */
        if (raceTrack.snowFall) {
            // Passing true registers the system as passive, so world processing skips it and only
            // the render list drives it. Inserting at index 0 draws it before the renderers the
            // base class added.
            renderSystems.insert(0, world.setSystem(new SnowfallRenderSystem(this), true));
        }

        /** Stars */
        if (raceTrack.night && !raceTrack.snowFall) {
            // Stars need a clear night; with snowfall on, this branch is skipped, so at most one
            // of the two renderers is inserted.
            renderSystems.insert(0, world.setSystem(new StarsRenderSystem(), true));
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Clears any sounds still playing from the previous screen before the race world is built.
        AudioManager.stopAllSounds();

        // Create scenes.
        Scene sceneAtStart = Rand.enumEntry(Scene.class);
        Scene sceneAtEnd;
        // Redraws the end scene until it differs from the start scene, so the race never starts
        // and ends in the same scene type.
        do {
            sceneAtEnd = Rand.enumEntry(Scene.class);
        }
        while (sceneAtStart == sceneAtEnd);

        // Same clear-night condition as the stars renderer, so moon and stars appear together.
        if (raceTrack.night && !raceTrack.snowFall) MoonFactory.createMoon(world);

        Entity terrainEntity = TerrainFactory.createTerrain(world, raceTrack);
        // The start scene is laid at world x 0; the end scene is placed further down.
        SceneFactory.createScene(world, sceneAtStart.getEntries(), 0f);
        // Must follow base initialize, which supplies spriteRenderSystem.
        spriteRenderSystem.setLightingScheme(raceTrack.lightingScheme);

        TrackEntityFactory.createTrackEntities(world, raceTrack.teamSize, raceTrack);
        // Creates four opponents numbered 1 to 4, in addition to the player team.
        for (int i = 0; i < 4; i++) {
            OpponentFactory.createOpponent(world, i + 1, raceTrack);
        }

        Entity teamEntity = TeamFactory.createTeam(world, raceTrack, teamData);

        terrainCam = terrainEntity.getComponent(TerrainCamera.class);
        // The terrain camera follows the team's CameraTarget; the end-scene position below reads
        // that target's offset, so this link has to come first.
        terrainCam.target = teamEntity.getComponent(CameraTarget.class);

        // Begin end scene past the distance the team needs to come to a stop.
        final float peakSpeed = raceTrack.teamSize * 2 * 0.67f;
        float endScenePos = raceTrack.endPos + (peakSpeed * peakSpeed) / 0.05f;
        // The scene is shifted by the camera target's x offset, while the team's endDest below
        // keeps the unshifted value.
        SceneFactory.createScene(world, sceneAtEnd.getEntries(), endScenePos + terrainCam.target.offsetFromWorldPosX);
        teamEntity.getComponent(Team.class).endDest = endScenePos;

        RaceUIFactory.createPlaceUI(world);

        // The on-screen pause control is built only on platforms other than desktop.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            RaceUIFactory.createOnScreenPause(world, this);
        }

        // RaceController joins the input processors, so race input works only after initialize.
        inputSystem.addProcessor(new RaceController(world, this));

        // Weather favorites are checked once at race start for each entity in the "Dogs" group
        // whose favorite thing is WEATHER.
        ImmutableBag<Entity> dogs = world.getManager(GroupManager.class).getEntities("Dogs");
        for (int i = 0; i < dogs.size(); i++) {
            Entity dogEntity = dogs.get(i);
            DogData dogData = dogEntity.getComponent(DogData.class);
            if (dogData.favThing == FavoriteThingType.WEATHER) {
                WeatherFav.checkTrigger(world, raceTrack, dogEntity.getComponent(FavoriteThing.class), dogEntity.getComponent(WeatherFav.class), dogEntity.getComponent(Position.class));
            }
        }

        if (teamData.type == TeamData.Type.DEMO) {
            Array<IMessageTopic> topics = new Array<IMessageTopic>();

            // On the first demo race (raceCount 0), jumps are skipped and tangles overridden until
            // the overseer records seeing them. raceCount 1 and any other value change nothing
            // here.
            switch (teamData.raceCount) {
                case 0:
                    if (!teamData.demoOverseer.seenJump) {
                        world.getSystem(JumpSystem.class).setSkipJumps(true);
                    }
                    if (!teamData.demoOverseer.seenTangle) {
                        world.getSystem(TangleSystem.class).setOverrideTangle(true);
                    }
                    break;
                case 1:
                    break;
            }

            // Topics is still empty here. The messenger gets the same demoOverseer instance that
            // teamData holds, so any seenJump or seenTangle flags it records land in the team
            // data.
            Entity messageEntity = MessagesFactory.createMessenger(world, topics, null, false);
            messageEntity.addComponent(teamData.demoOverseer);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
        MusicManager.playNewMusic(Song.Tag.getTagFromRaceTrack(raceTrack));
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
        // libGDX calls pause when the app loses focus, so this also halts the race and, unless
        // hidden, shows the overlay.
        pauseGame();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        AudioManager.stopAllSounds();
        // Leaving the screen stops all sounds and pauses the race; pauseGame itself decides
        // whether the overlay is built.
        pauseGame();
    }

    @Override
    public void pauseGame() {
        // The gamePaused check keeps a second call from stacking a second overlay; preventPause
        // blocks both the flag and the overlay.
        if (!gamePaused && !preventPause) {
            gamePaused = true;
            if (!hidePause) {
                pauseUI = createPauseScreenUI();
            }
        }
    }

    @Override
    public void unpauseGame() {
        if (gamePaused) {
            gamePaused = false;

            // The overlay can be null here when hidePause was set or toggleHidePause already
            // removed it.
            if (pauseUI != null) {
                for (int i = 0, l = pauseUI.size(); i < l; i++) {
                    pauseUI.get(i).deleteFromWorld();
                }
                // Deleted entities are recycled as new ones, so they must not be deleted again.
                pauseUI = null;
            }
        }
    }

    @Override
    public void togglePause() {
        // Chooses by gamePaused alone, so while preventPause is set a toggle from unpaused does
        // nothing.
        if (!gamePaused) {
            pauseGame();
        } else {
            unpauseGame();
        }
    }

    @Override
    public void toggleHidePause() {
        // Removes the overlay whichever way the flag flips, but gamePaused is untouched. The race
        // stays paused with no menu, and pauseGame will not rebuild it until the game is unpaused
        // and paused again.
        hidePause = !hidePause;
        // Close menu.
        if (pauseUI != null) {
            for (int i = 0, l = pauseUI.size(); i < l; i++) {
                pauseUI.get(i).deleteFromWorld();
            }
            pauseUI = null;
        }
    }

    @Override
    public boolean isPausedGame() {
        // A positive camera freezeTime counts as paused even when gamePaused is false, so callers
        // of this see both cases.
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

    /**
     * Each entity made here goes into the returned bag so unpauseGame or toggleHidePause can
     * delete the whole overlay.
     */
    private Bag<Entity> createPauseScreenUI() {
        Bag<Entity> entities = new Bag<Entity>();

        Entity darkQuadEntity = world.createEntity();
        // The quad spans x from -213 to 639 and y from -120 to 360, drawn in black at 0.67 alpha
        // over the race.
        darkQuadEntity.createComponent(Position.class).set(-213f, -120f);
        darkQuadEntity.addComponent(new Display(new Quad(852f, 480f, new Color(0, 0, 0, 0.67f))));
        darkQuadEntity.addToWorld();
        entities.add(darkQuadEntity);

        // Text placed at (213, 215) with centered alignment, then scaled to twice its size.
        Entity pauseText = TextFactory.createText(world, "Paused", 213, 215, Color.RED, Font.SUPERSCRIPT, Align.center);
        pauseText.getComponent(Display.class).displayable.setScale(2, 2);
        entities.add(pauseText);

        // Resume sits at (361, 15) and Forfeit at (15, 15).
        entities.add(ButtonFactory.createButton(world, "Resume",
                new UnpauseButtonAction(this),
                361, 15, false, false));

        // Forfeit.
        entities.add(ButtonFactory.createButton(world, "Forfeit",
                new ButtonAction() {
                    @Override
                    public void act() {
                        // forfeitRace runs before getTopics, so the topics read here already
                        // reflect the forfeit.
                        PostRaceDataSystem postRace = world.getSystem(PostRaceDataSystem.class);
                        postRace.forfeitRace();
                        Array<IMessageTopic> topics = postRace.getTopics();
                        if (teamData.type == TeamData.Type.DEMO) {
                            // Demo teams go straight to the demo home screen, and the forfeit
                            // topics are not shown.
                            ScreenManager.getInstance().show(ScreenList.DEMO_HOME);
                        } else {
                            // The message screen is shown first, then the instance ScreenManager
                            // returns for MESSAGE gets the topics and the screen to return to
                            // after the race choice.
                            ScreenManager.getInstance().show(ScreenList.MESSAGE, true);
                            ((MessageScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.MESSAGE)).setTopics(topics, ScreenSelectionUtils.getScreenBeforeChooseRace());
                        }
                    }
                },
                15, 15, false, false));

        // Create dog info popups.
        ImmutableBag<Entity> dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");

        // One info popup per dog in the "Dogs" group, built from its DogData and Position.
        for (int i = 0, l = dogEntities.size(); i < l; i++) {
            Entity dogEntity = dogEntities.get(i);
            entities.add(RaceUIFactory.createDogInfoPopup(world, dogEntity.getComponent(DogData.class), dogEntity.getComponent(Position.class), false, true));
        }

        return entities;
    }

    /**
     * Resumes the game from the pause UI.
     */
    private static class UnpauseButtonAction extends ButtonAction {
        /**
         * Held as the pause interface rather than RaceScreen, so this action depends only on
         * unpauseGame.
         */
        private IPausableScreen screen;

        public UnpauseButtonAction(IPausableScreen screen) {
            this.screen = screen;
        }

        @Override
        public void act() {
            // unpauseGame deletes the whole overlay, including the button that triggered this
            // action.
            screen.unpauseGame();
        }
    }
}
