/*
 * Shows one black lab, not animating and scaled by 4, with a DogTestController on the input chain
 * and the display system forced to update.
 */
package com.df.dogsledsaga.screens.tests;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.controllers.DogTestController;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.factories.DogFactory;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;

public
class DogTestScreen
extends RenderableScreen
{

    @Override
    protected
    void addSystems() {
        world.setSystem( new DogDisplaySystem() );
    }

    @Override
    protected
    void initialize() {
        super.initialize();
        DogData dogData = DogDataFactory.createFreshDogData();
        dogData.breed = BreedType.BLACK_LAB;
        Entity dogEntity = DogFactory.createDog( world, dogData );
        RaceDog raceDog = dogEntity.getComponent( RaceDog.class );
        raceDog.animate = false;
        raceDog.nestedSprite.setScale( 4 );
        // The display system is fetched back from the world once the dog exists, then switched to
        // forced updates.
        world.getSystem( DogDisplaySystem.class ).setForceUpdate( true );
        inputSystem.addProcessor( new DogTestController( dogEntity ) );
        // Makes this screen's input multiplexer, now holding the controller, the active input
        // processor.
        Gdx.input.setInputProcessor( inputSystem );
    }
}
