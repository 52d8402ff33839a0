/*
 * Sets up a scene editor in which a terrain camera follows an overseer entity that the editor
 * controller drives. The systems are registered in a fixed order. initialize then builds a terrain
 * from a throwaway track, the overseer with its target marker and margin guides, a center marker
 * and the editor text. It ties the camera to the overseer's camera target and puts the controller
 * first in the input chain.
 */
package com.df.dogsledsaga.screens.editors;

import com.artemis.Entity;
import com.df.dogsledsaga.c.camera.CameraTarget;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.editors.SceneEditorOverseer;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.controllers.SceneEditorController;
import com.df.dogsledsaga.factories.SceneEditorFactory;
import com.df.dogsledsaga.factories.TerrainFactory;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.systems.ParentPositionSystem;
import com.df.dogsledsaga.systems.TerrainCameraSystem;
import com.df.dogsledsaga.systems.TerrainTileSystem;
import com.df.dogsledsaga.systems.WorldPosSystem;
import com.df.dogsledsaga.systems.editors.SceneEditorCamTargetSystem;
import com.df.dogsledsaga.systems.editors.SceneEditorOverseerSystem;
import com.df.dogsledsaga.systems.race.PaddingUnderTerrainSystem;

public class SceneEditorScreen
    extends RenderableScreen
{
    @Override
    protected void prepare() {
        blockCursor = true;
    }

    @Override
    protected void addSystems() {
        world.setSystem( new SceneEditorCamTargetSystem() );
        world.setSystem( new SceneEditorOverseerSystem() );
        world.setSystem( new TerrainCameraSystem() );
        world.setSystem( new WorldPosSystem() );
        world.setSystem( new ParentPositionSystem() );
        world.setSystem( new TerrainTileSystem() );
        world.setSystem( new PaddingUnderTerrainSystem() );
    }

    @Override
    protected void initialize() {
        super.initialize();
        RaceTrack raceTrack = new RaceTrack();
        // Both flags are set on the track before it is passed to createTerrain.
        raceTrack.keepTiles = true;
        raceTrack.blankAll = true;
        Entity terrainEntity =
                TerrainFactory.createTerrain( world, raceTrack );
        Entity camTargetEntity =
                SceneEditorFactory.createOverseer( world );
        SceneEditorFactory.createCenterMarker( world );
        SceneEditorFactory.createEditorText( world );
        TerrainCamera camera =
                terrainEntity.getComponent( TerrainCamera.class );
        CameraTarget target =
                camTargetEntity.getComponent( CameraTarget.class );
        // The camera follows the overseer's CameraTarget, with maintainVelocity switched off for
        // this follow.
        camera.maintainVelocity = false;
        camera.target = target;
        WorldPos component =
                camTargetEntity.getComponent( WorldPos.class );
        // Target, camera and overseer position all start at x = 1000, so the camera begins already
        // on its target.
        target.x = 1000;
        camera.x = 1000;
        component.x = 1000;
        SceneEditorOverseer overseer =
                camTargetEntity.getComponent( SceneEditorOverseer.class );
        // The overseer keeps references to its target marker and margin guides, both created only
        // after the overseer itself exists.
        overseer.markerEntity =
                SceneEditorFactory.createTargetMarker( world );
        overseer.guidesEntity =
                SceneEditorFactory.createMarginGuides( world );

        // Inserted at index 0, so the editor controller sees input ahead of any processor added
        // earlier.
        inputSystem.addProcessor( 0, new SceneEditorController( world ) );
    }
}
