/*
 * Draws a horizontal slider: a gray nine-patch tray spanning the full width, with a tab sprite
 * placed along it according to value. Only position and value can change. The scale, rotation and
 * color setters of IDisplayable do nothing, and their getters return fixed values.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public class SliderDisplay implements IDisplayable {

    private NinePatch trayNinePatch;
    private Sprite sliderTab;
    private float width;
    private float x;
    private float y;
    /**
     * setValue does not clamp, so a value outside 0..1 places the tab past the ends of the tray.
     */
    private float value; //0 to 1
    private float trayY;
    private float tabHalfW;

    public SliderDisplay(float width) {
        this(width, 0.5f);
    }

    public SliderDisplay(float width, float value) {
        this.value = value;
        this.width = width;
        // Only the 2-pixel left and right edges keep a fixed size, so the tray stretches
        // horizontally without distorting its ends.
        trayNinePatch = new NinePatch(TextureAtlasManager.findRegion("sliderTray"), 2, 2, 0, 0);//2 pixel buffer on left and right
        trayNinePatch.setColor(Color.GRAY);
        sliderTab = TextureAtlasManager.createSprite("sliderTab");

        // Centers the tray vertically within the tab's height: a 10-pixel tab and a 4-pixel tray
        // give trayY = 3.
        trayY = (sliderTab.getHeight() - trayNinePatch.getTotalHeight()) / 2;
        tabHalfW = sliderTab.getWidth() / 2;
        y = 0;
        x = 0;
    }

    @Override
    public void draw(SpriteBatch batch, float alpha, int light) {
        trayNinePatch.draw(batch, x, y + trayY, width, trayNinePatch.getTotalHeight());
        // The tab's center sits at the value point: with width 100, value 0.5 and an 8-pixel tab,
        // its left edge is at x + 50 - 4 = x + 46.
        sliderTab.setPosition(x + (value * width) - tabHalfW, y);
        sliderTab.draw(batch, alpha, light);
    }

    public void setValue(float val) {
        value = val;
    }

    @Override
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        //do nothing
    }

    @Override
    public float getScaleX() {
        return 1f;
    }

    @Override
    public float getScaleY() {
        return 1f;
    }

    @Override
    public void rotate(float rot) {
        //do nothing
    }

    @Override
    public void setRotation(float rot) {
        //do nothing
    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        // The tray is drawn inside the tab's vertical span, so the tab's height covers the whole
        // slider.
        return sliderTab.getHeight();
    }

    @Override
    public void setColor(Color color) {
        //do nothing
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        //do nothing
    }

    @Override
    public void setColor(float floatBits) {
        //do nothing
    }

    @Override
    public void setLightenColor(Color color) {
        //do nothing
    }
}
