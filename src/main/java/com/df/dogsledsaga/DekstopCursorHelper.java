package com.df.dogsledsaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Desktop cursor control: the system cursor is hidden over the window by swapping in a fully
 * transparent one.
 */
public class DekstopCursorHelper implements ICursorHelper {
    /**
     * Null until the cursor is first hidden; it is then built once and reused by every later hide.
     */
    private Cursor blankCursor;
    private boolean gameCursorAllowed = true;

    @Override
    public void setHWCursorVisible(boolean visible) {
        // Showing always switches to the system arrow, not back to a cursor set elsewhere.
        if (visible) {
            Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
            return;
        }
        if (blankCursor == null) {
            // A new pixmap is cleared to transparent; cursor sizes must be powers of two.
            Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
            blankCursor = Gdx.graphics.newCursor(pixmap, 0, 0);
            pixmap.dispose();
        }
        Gdx.graphics.setCursor(blankCursor);
    }

    @Override
    public boolean gameCursorAllowed() {
        return gameCursorAllowed;
    }

    /** Cleared while a touch pointer is down, so the game draws no cursor of its own. */
    public void setGameCursorAllowed(boolean gameCursorAllowed) {
        this.gameCursorAllowed = gameCursorAllowed;
    }
}
