/*
 * Maps keys to edits on a HeadPositionerOverseer: most keys only add to its delta fields or set
 * flags, for HeadPositionerOverseerSystem to apply later, while Enter, F1, F2 and Escape call that
 * system directly. Escape logs the current JSON before switching to the debug menu. Every key in
 * the chain returns true; any other key returns false so other processors can take it.
 */
package com.df.dogsledsaga.controllers;

import com.artemis.World;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.df.dogsledsaga.c.editors.HeadPositionerOverseer;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.systems.editors.HeadPositionerOverseerSystem;

public class HeadPositionerController extends InputAdapter {
    private final HeadPositionerOverseer overseer;
    private final World world;

    public HeadPositionerController(World world, HeadPositionerOverseer overseer) {
        this.world = world;
        this.overseer = overseer;
    }

    @Override public boolean keyDown(int keycode) {

        // Period & Comma: step the body frame
        // J & K: step the body state
        // U & I: step the head state
        // P & O: step the head frame
        // B: queue a bop
        // Arrows / WASD: nudge the head offset

        if (keycode == Keys.PERIOD) overseer.frameDelta++;
        else if (keycode == Keys.COMMA) overseer.frameDelta--;
        else if (keycode == Keys.J) overseer.bodyStateDelta++;
        else if (keycode == Keys.K) overseer.bodyStateDelta--;

        else if (keycode == Keys.U) overseer.headStateDelta+=1;
        else if (keycode == Keys.I) overseer.headStateDelta-=1;

        else if (keycode == Keys.P) overseer.headFrameDelta+=1;
        else if (keycode == Keys.O) overseer.headFrameDelta-=1;

        else if (keycode == Keys.B) overseer.queueBop = true;

        else if (keycode == Keys.RIGHT || keycode == Keys.D) overseer.dX+=1;
        else if (keycode == Keys.LEFT || keycode == Keys.A) overseer.dX-=1;

        else if (keycode == Keys.UP || keycode == Keys.W) overseer.dY+=1;
        else if (keycode == Keys.DOWN || keycode == Keys.S) overseer.dY-=1;

        // Enter: save the Json file
        // F1: reload the Json file
        // F2: load a dog
        else if (keycode == Keys.ENTER) {
            // The system is fetched from the world on each press rather than kept in a field.
            world.getSystem(HeadPositionerOverseerSystem.class).saveCoordinatesFile(overseer);
        } else if (keycode == Keys.F1) {
            world.getSystem(HeadPositionerOverseerSystem.class).loadCoordinatesFile(overseer);
        } else if (keycode == Keys.F2) {
            world.getSystem(HeadPositionerOverseerSystem.class).loadDog(overseer);
        }

        else if (keycode == Keys.ESCAPE) {
            // Logging runs first, so the current JSON is printed before the screen changes,
            // whether or not it was saved.
            world.getSystem(HeadPositionerOverseerSystem.class).logCurrentJson(overseer);
            ScreenManager.getInstance().show(ScreenList.DEBUG_MENU);
        }

        else if (keycode == Keys.SPACE){
            // Only flips the flag; the frame and state deltas are left as they are.
            overseer.animating = !overseer.animating;
        } else return false;
        return true;
    }
}
