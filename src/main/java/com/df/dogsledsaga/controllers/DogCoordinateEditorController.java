/*
 * Keyboard and mouse editor for a dog body's coordinates, one entry per body state and animation
 * frame. Arrow keys step the body's frame or state, and each step calls updateCoordinates, which
 * fetches the entry for the new state and frame and moves the marker onto it. Clicking or dragging
 * while not animating writes the clicked point into both the marker and that entry. Space toggles
 * animation on the RaceDog and mirrors it in animating, and S logs the coordinates as JSON.
 */
package com.df.dogsledsaga.controllers;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerStateFrame;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.utils.FileUtils;

public class DogCoordinateEditorController implements InputProcessor {
    private Entity dogEntity;
    private Position markerPos;
    private CoordinatesPerStateFrame coordinates;
    /**
     * Entry for the current body state and frame; touchDown writes clicked positions into it.
     */
    private CoordinatesPerHeadStateFrame.Coords currentCoord;

    /**
     * Copy of RaceDog.animate, kept so touchDown can refuse edits while the dog is animating.
     */
    public boolean animating;

    public DogCoordinateEditorController(CoordinatesPerStateFrame coordinates, Entity dogEntity, Position markerPos) {
        this.dogEntity = dogEntity;
        this.markerPos = markerPos;
        this.coordinates = coordinates;
        updateCoordinates();
        animating = dogEntity.getComponent(RaceDog.class).animate;
    }
    /**
     * Must run after every frame or state change, or currentCoord stays on the old frame and
     * clicks edit the wrong entry.
     */
    public void updateCoordinates() {
        DogBody body = dogEntity.getComponent(DogBody.class);
        currentCoord = coordinates.getCoordinate(body.state, body.currentAnimatedSprite.getCurrentFrame());
        markerPos.x = currentCoord.x;
        markerPos.y = currentCoord.y;
    }
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.RIGHT) {
            dogEntity.getComponent(DogBody.class).currentAnimatedSprite.advanceFrame();
            updateCoordinates();
            return true;
        } else if (keycode == Input.Keys.LEFT) {
            dogEntity.getComponent(DogBody.class).currentAnimatedSprite.advanceFrame(-1);
            updateCoordinates();
            return true;
        }
        else if (keycode == Input.Keys.UP) {
            DogBody body = dogEntity.getComponent(DogBody.class);
            // Steps forward through DogBodyState, wrapping from the last ordinal back to the
            // first.
            DogBodyState state = DogBodyState.values()[(body.state.ordinal() + 1) % DogBodyState.values().length];
            DogDisplaySystem.setBodyState(state, body, dogEntity.getComponent(Harness.class));
            updateCoordinates();
            return true;
        } else if (keycode == Input.Keys.DOWN) {
            DogBody body = dogEntity.getComponent(DogBody.class);
            // Adding values().length before subtracting keeps the index non-negative: with 5
            // states and ordinal 0, (5+0-1)%5 = 4, the last state.
            DogBodyState state = DogBodyState.values()[(DogBodyState.values().length + body.state.ordinal() - 1) % DogBodyState.values().length];
            DogDisplaySystem.setBodyState(state, body, dogEntity.getComponent(Harness.class));
            updateCoordinates();
            return true;
        }
        else if (keycode == Input.Keys.SPACE) {
            RaceDog dogC = dogEntity.getComponent(RaceDog.class);
            dogC.animate = !dogC.animate;
            animating = dogC.animate;
            return true;
        }
        else if (keycode == Input.Keys.S) Gdx.app.log("coordinates", FileUtils.getJsonString(coordinates));
        return false;
    }
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }
    @Override
    public boolean keyTyped(char character) {
        return false;
    }
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!animating) {
            // The screen point is converted to game space and truncated to whole units, so marker
            // and stored entry hold the same values.
            markerPos.x = (int)GameRes.globalToLocalX(screenX);
            markerPos.y = (int)GameRes.globalToLocalY(screenY);
            currentCoord.x = (int)markerPos.x;
            currentCoord.y = (int)markerPos.y;
            return true;
        }
        return false;
    }
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // A drag repeats the click handling so the marker follows the pointer; button 0 is passed
        // because touchDown does not read it.
        return touchDown(screenX, screenY, pointer, 0);
    }
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
    @Override
    public boolean scrolled(float amountX, float amount) {
        return false;
    }
}
