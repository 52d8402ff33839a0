/*
 * Test screen that shows one randomly sized building cluster over the tutorial track's terrain,
 * and reloads it on R. initialize builds the terrain, picks a random segment width for the cluster
 * on the entity tagged "Layer4", and builds its sprite. It places the sprite centered on screen in
 * track coordinates and records that span as blank-only on the cluster's layer. The screen is also
 * its own input processor and pause controller. keyUp sets a static flag that render acts on, and
 * the pause methods only flip flags.
 */
package com.df.dogsledsaga.screens.tests;

import com.artemis.Entity;
import com.artemis.managers.TagManager;
import com.artemis.utils.Bag;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.df.dogsledsaga.c.scenery.BuildingCluster;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.factories.TerrainFactory;
import com.df.dogsledsaga.factories.TrackEntityFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.BuildingClusterSystem;
import com.df.dogsledsaga.systems.FadeOutSystem;
import com.df.dogsledsaga.systems.ForestationSystem;
import com.df.dogsledsaga.systems.ParentPositionSystem;
import com.df.dogsledsaga.systems.TerrainTileSystem;
import com.df.dogsledsaga.systems.WorldPosSystem;
import com.df.dogsledsaga.systems.race.PaddingUnderTerrainSystem;
import com.df.dogsledsaga.systems.trackEntities.CrossbarFinishLineSystem;
import com.df.dogsledsaga.systems.trackEntities.PerspectiveSwitcherSystem;
import com.df.dogsledsaga.utils.FloatPair;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public
class BuildingTestScreen
extends RenderableScreen
implements IPausableScreen, InputProcessor
{
    /**
     * Assigned in addSystems and again in initialize; the tutorial track from initialize is the
     * one the terrain and lighting use.
     */
    public RaceTrack raceTrack;

    /**
     * gamePaused can only become true while preventPause is false, and preventPause changes only
     * through setPreventPause.
     */
    private boolean gamePaused, preventPause;
    private Bag<Entity> pauseUI = new Bag<Entity>();

    /**
     * Static, so the flag set by keyUp is read by whichever instance renders next, and it is
     * cleared before the reload.
     */
    private static boolean reloadScreen;

    @Override
    protected void addSystems() {
        raceTrack = RaceTrackManager.raceTrack;
        world.setSystem(new WorldPosSystem( this ));
        world.setSystem(new ParentPositionSystem( this ));
        world.setSystem(new FadeOutSystem( this ));
        world.setSystem(new CrossbarFinishLineSystem( this ));
        world.setSystem(new PerspectiveSwitcherSystem( this ));
        world.setSystem(new TerrainTileSystem( this ));
        world.setSystem(new ForestationSystem( this ));
        world.setSystem(new BuildingClusterSystem( this ));
        world.setSystem(new PaddingUnderTerrainSystem());
    }

    @Override
    protected
    void initialize() {
        super.initialize();
        raceTrack = RaceTrackFactory.createTutorialRaceTrack();
        TerrainFactory.createTerrain(world, raceTrack);
        // The cluster system's processing check is switched off, and the cluster below is set up
        // by hand in this method instead.
        world.getSystem( BuildingClusterSystem.class ).setCheckProcessing(
                false );

        BuildingCluster cluster = world.getManager( TagManager.class )
                .getEntity("Layer4").getComponent( BuildingCluster.class );
        // The segment width is picked between minSegW and maxSegW before the sprite is built from
        // the cluster.
        cluster.segmentWidth = Rand.range( cluster.minSegW, cluster.maxSegW );
        cluster.clusterOn = true;
        NestedSprite nestedSprite =
                BuildingClusterSystem.createBuildingClusterNestedSprite(cluster);

        // center the cluster horizontally on screen
        float screenX = 213 - nestedSprite.getWidth() / 2;
        // Converts the sprite's left edge on screen to a track position at the layer's parallax;
        // for example, a 100-wide sprite gives screenX 163 before the conversion.
        float leftEdgeTPos = WorldPosUtils.screenToWorldX(
                screenX, 0, cluster.layer.layerList.getParallaxRatio());

        TrackEntityFactory.createForestationClusterDisplay(
                world, nestedSprite, leftEdgeTPos, cluster.layer);
        // A width on screen covers width / parallax in track units; for example, a 100-wide sprite
        // on a layer with ratio 0.5 spans 200 track units from its left edge.
        float rightEdgeTPos = leftEdgeTPos +
                nestedSprite.getWidth() / cluster.layer.layerList.getParallaxRatio();
        // Stores the cluster's span on its layer as a (left, right) pair of track positions.
        cluster.layer.blankOnlyRanges.add(
                new FloatPair(leftEdgeTPos, rightEdgeTPos));

        // Lighting comes from the tutorial track made above, not from the RaceTrackManager track
        // set in addSystems.
        spriteRenderSystem.setLightingScheme( raceTrack.lightingScheme );
        // Added without an index, after any existing processors; every handler here returns false,
        // so events still pass on to the others.
        inputSystem.addProcessor( this );

    }

    @Override
    public
    void render( float delta ) {
        super.render( delta );
        // A reload asked for with R disposes the terrain test screen after this frame and shows it
        // afresh, regenerating a random cluster.
        if( reloadScreen ) {
            reloadScreen = false;
            ScreenManager.getInstance().disposeScreen( ScreenList.TERRAIN_TEST );
            ScreenManager.getInstance().show( ScreenList.TERRAIN_TEST );
        }
    }

    @Override
    public void show() { super.show(); }

    @Override
    public void resume() { super.resume(); }

    @Override
    public void pause() {
        super.pause();
        // Pausing the app also pauses the game, unless pausing is prevented.
        pauseGame();
    }

    @Override
    public void dispose() { super.dispose(); }

    @Override
    public void hide() {
        super.hide();
        // Hiding stops every sound through AudioManager before it pauses.
        AudioManager.stopAllSounds();
        pauseGame();
    }

    @Override
    public void toggleHidePause() { }

    @Override
    public
    void pauseGame() {
        // A call made while already paused, or while preventPause is set, changes nothing.
        if( !gamePaused && !preventPause ) {
            gamePaused = true;
        }
    }

    @Override
    public
    void unpauseGame() {
        if( gamePaused ) {
            gamePaused = false;
            // pauseGame makes no pause UI here, so pauseUI stays empty.
            for( int i=0, l=pauseUI.size(); i<l; ++i ) {
                pauseUI.get( i ).deleteFromWorld();
            }
        }
    }

    @Override
    public
    void togglePause() {
        // Goes through pauseGame, so a toggle made while preventPause is set leaves the game
        // running.
        if( !gamePaused ) {
            pauseGame();
        } else {
            unpauseGame();
        }
    }

    @Override
    public boolean isPausedGame()
    { return gamePaused; }
    @Override
    public boolean isPausePrevented()
    { return preventPause; }
    @Override
    public void setPreventPause( boolean preventPause )
    { this.preventPause = preventPause; }



    /**
     * All input handlers return false and leave every event to later processors; only keyUp acts
     * on one.
     */
    @Override
    public
    boolean keyDown( int keycode )
    { return false; }
    @Override
    public
    boolean keyUp( int keycode ) {
        // R asks render to reload the terrain test screen.
        if( keycode == Input.Keys.R ) {
            reloadScreen = true;
        }
        return false;
    }
    @Override
    public
    boolean keyTyped( char character )
    { return false; }
    @Override
    public
    boolean touchDown( int screenX, int screenY, int pointer, int button )
    { return false; }
    @Override
    public
    boolean touchUp( int screenX, int screenY, int pointer, int button )
    { return false; }
    @Override
    public
    boolean touchDragged( int screenX, int screenY, int pointer )
    { return false; }
    @Override
    public
    boolean mouseMoved( int screenX, int screenY )
    { return false; }
    @Override
    public
    boolean scrolled(float amountX, float amount)
    { return false; }
}
