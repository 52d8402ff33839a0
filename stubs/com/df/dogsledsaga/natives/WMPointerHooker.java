// Stand-in for a native Windows 8 hook into the game window's message loop that reports when a
// touch pointer goes down or up. It can't be built or run here, so this does nothing: the hook is
// never installed and setPointerDown is never called by it.
package com.df.dogsledsaga.natives;

public class WMPointerHooker {
    private boolean pointerDown;

    public void setHook() {
    }

    public void unsetHook() {
    }

    public void setPointerDown(boolean pointerDown) {
        this.pointerDown = pointerDown;
    }
}
