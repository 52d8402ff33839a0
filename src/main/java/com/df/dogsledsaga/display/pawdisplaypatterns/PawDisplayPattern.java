/*
 * Base for per-paw display effects: setPaw binds the Paw that subclasses repaint, update advances
 * the effect by delta, and the frame and state hooks do nothing unless overridden.
 */
package com.df.dogsledsaga.display.pawdisplaypatterns;

import com.df.dogsledsaga.c.dogs.Paw;
import com.df.dogsledsaga.enums.states.DogBodyState;

public abstract class PawDisplayPattern {
    protected Paw paw;

    public void setPaw(Paw paw) {
        this.paw = paw;
    }

    public abstract void update(float delta);

    public void frameChanged(int frame) {
        // Do nothing by default
    }

    public void stateChanged(DogBodyState state) {
        // Do nothing by default
    }
}
