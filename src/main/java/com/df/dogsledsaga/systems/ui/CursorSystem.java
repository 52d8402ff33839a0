package com.df.dogsledsaga.systems.ui;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.DogSledSaga;
import com.df.dogsledsaga.ICursorHelper;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Cursor;
import com.df.dogsledsaga.utils.Range;

public class CursorSystem extends EntityProcessingSystem {
    @Mapper ComponentMapper<Cursor> cMapper;
    @Mapper ComponentMapper<Display> dMapper;
    @Mapper ComponentMapper<Position> pMapper;
    private final ICursorHelper cursorHelper;

    public CursorSystem() {
        super(Aspect.getAspectForAll(Cursor.class));
        cursorHelper = DogSledSaga.cursorHelper;
    }

    @Override
    protected void process(Entity e) {
        Cursor cursor = cMapper.get(e);
        Position position = pMapper.get(e);
        // Both timers are static, so every cursor entity advances them each frame.
        Cursor.timeSinceLastMoved += world.delta;
        Cursor.timeSinceMovedWithoutCursor += world.delta;
        if (cursor.prevX != position.x || cursor.prevY != position.y) {
            // A move counts as cursor movement only if the game cursor is allowed and
            // enough time has passed since the last move without the cursor.
            if (!cursorHelper.gameCursorAllowed() || Cursor.timeSinceMovedWithoutCursor <= 1f/6f) {
                Cursor.timeSinceMovedWithoutCursor = 0;
            } else {
                Cursor.timeSinceLastMoved = 0;
            }
        }
        cursor.prevX = position.x;
        cursor.prevY = position.y;
        Display display = dMapper.get(e);
        final float fadeTime = 0.1f;
        // Fades out over the last 0.1 s before the 2 s limit: at 1.95 s alpha is 0.5.
        display.alpha = 1f - Range.limit(Range.toScale(Cursor.timeSinceLastMoved, 2f - fadeTime, 2f), 0, 1);
        // Shown only within 2 seconds of the last cursor move, and not after a later move without the cursor.
        display.visible = Cursor.timeSinceLastMoved < 2f &&
                Cursor.timeSinceLastMoved <= Cursor.timeSinceMovedWithoutCursor &&
                cursorHelper.gameCursorAllowed() &&
                !cursor.hide;
    }
}
