/*
 * Editor screen for per-state-frame dog coordinates, loaded from the ropeAnchorCoords JSON.
 * initialize shows a non-animating black lab at (15, 15) and a 1x1 red marker. It hands the
 * marker's Position, the loaded coordinates and the dog to the controller, which is added to the
 * input chain. While the controller's animating flag is set, render asks it to update the
 * coordinates each time the dog's animated sprite changed in the last update.
 */
package com.df.dogsledsaga.screens.tests;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.DogSledSaga;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerStateFrame;
import com.df.dogsledsaga.controllers.DogCoordinateEditorController;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.factories.DogFactory;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.utils.FileUtils;

public
class DogCoordinateEditorScreen extends RenderableScreen {
    private Entity dogEntity;
    private CoordinatesPerStateFrame coordinates;
    private DogCoordinateEditorController controller;

    @Override
    protected
    void prepare() {
        blockCursor = true;
        // The hardware cursor is made visible here, alongside setting blockCursor.
        DogSledSaga.cursorHelper.setHWCursorVisible( true );
    }

    @Override
    protected
    void initialize() {
        super.initialize();
        DogData dogData = DogDataFactory.createFreshDogData();
        dogData.breed = BreedType.BLACK_LAB;
        dogEntity = DogFactory.createDog( world, dogData );
        dogEntity.getComponent( RaceDog.class ).animate = false;
        dogEntity.getComponent( Position.class ).set( 15, 15 );
        coordinates =
                FileUtils.loadJson( CoordinatesPerStateFrame.class,
                "ropeAnchorCoords", true );
        Entity markerEntity = world.createEntity();
        // This Position is the one handed to the controller below, so the controller and the
        // marker share it.
        Position coordPos = markerEntity.createComponent( Position.class );
        markerEntity.addComponent(
                new Display( new Quad( 1, 1, Color.RED ) ) );
        markerEntity.addToWorld();
        controller = new DogCoordinateEditorController(
                coordinates, dogEntity, coordPos );
        inputSystem.addProcessor( controller );
    }

    @Override
    public
    void render( float delta ) {
        super.render( delta );
        // Checked after super.render, so changedLastUpdate reflects the frame just processed;
        // coordinates update only on frames where the sprite changed, not on every render.
        if( controller.animating ) {
            DogBody dogBody = dogEntity.getComponent( DogBody.class );
            if( dogBody.currentAnimatedSprite.changedLastUpdate() ) {
                controller.updateCoordinates();
            }
        }
    }

    @Override
    protected
    void addSystems() {
        DogDisplaySystem dogDisplaySystem = new DogDisplaySystem();
        // Forced updates are switched on before the system is added to the world.
        dogDisplaySystem.setForceUpdate( true );
        world.setSystem( dogDisplaySystem );
    }

}
