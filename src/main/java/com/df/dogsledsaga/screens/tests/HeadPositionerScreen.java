/*
 * Screen for positioning dog heads. It runs the head positioner overseer system and a dog display
 * system that force-updates and locks head state. initialize creates an overseer entity that shows
 * right-aligned black text at (411, 225) under the tag "Overseer". Its HeadPositionerOverseer
 * component goes to a controller placed first in the input chain.
 */
package com.df.dogsledsaga.screens.tests;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.editors.HeadPositionerOverseer;
import com.df.dogsledsaga.controllers.HeadPositionerController;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.editors.HeadPositionerOverseerSystem;

public
class HeadPositionerScreen
extends RenderableScreen
{

    private HeadPositionerController controller;

    @Override
    protected
    void addSystems() {
        world.setSystem( new HeadPositionerOverseerSystem() );
        DogDisplaySystem dogDisplaySystem = new DogDisplaySystem();
        dogDisplaySystem.setForceUpdate( true );
        dogDisplaySystem.setLockHeadState( true );
        world.setSystem( dogDisplaySystem );
    }

    @Override
    protected
    void initialize() {
        super.initialize();

        Entity overseerEntity = createOverseer( world );
        // The controller gets the world and the same overseer component the entity carries, so
        // both work on one overseer state.
        controller = new HeadPositionerController( world,
                overseerEntity.getComponent( HeadPositionerOverseer.class ) );
        inputSystem.addProcessor( 0, controller );
    }

    private
    Entity createOverseer( World world ) {
        Entity e = world.createEntity();
        HeadPositionerOverseer overseer =
                e.createComponent( HeadPositionerOverseer.class );
        // The text starts empty, right-aligned and, below, top-aligned, anchored at the position
        // set further down.
        overseer.text = new Text( "",
                Font.TEMPESTA,
                Align.right );
        overseer.text.setColor( Color.BLACK );
        overseer.text.setVAlignment( Text.VAlignment.TOP );
        Display display = e.createComponent( Display.class );
        // The same Text object is both the overseer's text and the entity's displayable, so
        // changes made through overseer.text show on screen.
        display.displayable = overseer.text;
        Position position = e.createComponent( Position.class );
        position.set( 411, 225 );
        e.addToWorld();
        // Registered under "Overseer" after addToWorld, so other code can fetch this entity
        // through the TagManager.
        world.getManager( TagManager.class ).register( "Overseer", e );
        return e;
    }
}
