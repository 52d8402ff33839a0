/*
 * Axis-aligned overlap tests for rectangles, points and one-dimensional ranges. Each test rejects
 * on the first axis where the shapes are apart and otherwise reports contact. All comparisons are
 * strict, so shapes that only touch at an edge count as colliding.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.math.Rectangle;

public class Collision {

    /**
     * Rectangles are given by centre and size. Example: x1=0, w1=4 spans -2..2 and x2=3, w2=2
     * spans 2..4; 2 < 2 fails, so edge contact returns true.
     */
    public static boolean checkCenteredRectCollision(
            float x1,
            float y1,
            float w1,
            float h1,
            float x2,
            float y2,
            float w2,
            float h2
    ) {
        // x is center of rectangle
        if (x1 + (w1/2)    < x2 - (w2/2) ) return false;
        if (x1 - (w1/2)    > x2 + (w2/2) ) return false;
        if (y1 + (h1/2)    < y2 - (h2/2) ) return false;
        if (y1 - (h1/2)    > y2 + (h2/2) ) return false;

        return true;
    }

    /**
     * Same test with x, y as the lowest corner, so each rectangle spans x..x+w and y..y+h.
     */
    public static boolean checkRectCollision(
            float x1,
            float y1,
            float w1,
            float h1,
            float x2,
            float y2,
            float w2,
            float h2
    ) {
        // x is the low edge of rectangle
        if (x1 + w1    < x2    ) return false;
        if (x1 > x2 + w2        ) return false;
        if (y1 + h1    < y2    ) return false;
        if (y1 > y2 + h2        ) return false;

        return true;
    }

    public static boolean checkPointInRect(
            float pointX,
            float pointY,
            Rectangle rectangle
    ) {
        return checkPointInRect(pointX, pointY, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public static boolean checkPointInRect(
            float pointX,
            float pointY,
            float rectX,
            float rectY,
            float rectW,
            float rectH
    ) {
        // Points exactly on the border count as inside.
        if (pointX < rectX  ) return false;
        if (pointX > rectX + rectW) return false;
        if (pointY < rectY  ) return false;
        if (pointY > rectY + rectH) return false;

        return true;
    }

    /**
     * Closed intervals overlap unless one ends before the other begins, so 0..2 and 2..5 overlap.
     */
    public static boolean rangeCollision(float lo1, float hi1, float lo2, float hi2) {
        if (hi1 < lo2) return false;
        if (lo1 > hi2) return false;
        return true;
    }
}
