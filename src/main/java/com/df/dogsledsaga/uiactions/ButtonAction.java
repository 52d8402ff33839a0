/*
 * Base for a button's behaviour: subclasses supply act(), while the enabled flag, press state and
 * hover state go to an optional attached display, and nothing is sent to a display when none is
 * attached.
 */
package com.df.dogsledsaga.uiactions;

import com.df.dogsledsaga.display.buttons.IButtonDisplay;

public abstract class ButtonAction {
    protected IButtonDisplay display;
    protected boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
    /**
     * The flag is stored even without a display, but setDisplay does not push it to a display
     * attached later.
     */
    public void setEnabled(boolean e) {
        enabled = e;
        if (display != null) display.setEnabled(enabled);
    }

    public ButtonAction() {}
    public ButtonAction(IButtonDisplay display) {
        this.display = display;
    }

    public abstract void act();

    public void down(boolean b) {
        if (display != null) display.setDown(b);
    }

    public IButtonDisplay getDisplay() {
        return display;
    }

    public void setDisplay(IButtonDisplay display) {
        this.display = display;
    }

    public void hover(boolean b) {
        if (display != null) display.setHover(b);
    }
}
