/*
 * Builds a rectangle sprite from the "rectBase" atlas sprite and its polygon data. The requested
 * width and height become the scale factors, so the scale is the size. The color constructors only
 * add a tint on top of this.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.graphics.Color;

public class Quad extends Sprite {

    public Quad(float w, float h) {
        this(w, h, false);
    }

    public Quad(float w, float h, Color color) {
        this(w, h);
        setColor(color);
    }
    public Quad(float w, float h, boolean center, Color color) {
        this(w, h, center);
        setColor(color);
    }

    public Quad(float w, float h, boolean center) {
        super(TextureAtlasManager.createSprite("rectBase"));
        setPolygonRegion(TextureAtlasManager.getPolygonDataByName("rectBase"));
        // Without centering, the origin moves to the corner, so scaling grows the rectangle from
        // that corner.
        if (!center)
            setOrigin(0, 0);
        setScale(w, h);
    }

    /**
     * Attaches or removes the rectBase polygon data. A call that matches the current state changes
     * nothing.
     */
    public void setOpaqueRender(boolean opaque) {
        if (opaque && polygonRegion == null)
            setPolygonRegion(TextureAtlasManager.getPolygonDataByName("rectBase"));
        else if (!opaque && polygonRegion != null)
            setPolygonRegion(null);
    }

    @Override
    public float getWidth() {
        // Since the base is a unit rectangle, the scale equals the size: new Quad(30, 8) reports
        // width 30 and height 8.
        return super.getScaleX(); //the quad is a unit rect scaled to its size
    }

    @Override
    public float getHeight() {
        return super.getScaleY();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // A scale change is a size change here, so the sprite is flagged dirty after the
        // superclass stores the new scale.
        dirty = true;
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        dirty = true;
    }
}
