/*
 * Draws a rectangular menu button as stacked quads: two dark shadow quads, an outer quad, an inner
 * quad inset by the outline, and an icon centred on top. The state setters from IButtonDisplay
 * recolour the quads and then call setPosition, which places everything for the current state. An
 * up button sits 2 pixels above its shadows; a down one shifts 2 pixels right onto them, and draw
 * hides the shadows. Sizes passed in include a 2-pixel margin for the shadow offset, so the quads
 * are built 2 smaller and getWidth and getHeight add it back.
 */
package com.df.dogsledsaga.display.buttons;

import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.SpriteBatch;
import com.df.dogsledsaga.enums.CommonColor;

public class ButtonDisplay implements IDisplayable, IButtonDisplay {

    private static final int DEFAULT_W = 32, DEFAULT_H = 32;
    protected static final int DEFAULT_PAD_X = 6, DEFAULT_PAD_Y = 8;
    /**
     * The inner quad is inset by this on every side, and this is also the margin taken off the
     * requested size to leave room for the shadow offset.
     */
    protected static final int OUTLINE = 2;

    public static final Color UP_DEFAULT = CommonColor.MENU_LIGHT_ENTITY.create(),
            DOWN_DEFAULT = CommonColor.MENU_ENTITY.create(),
            HOVER_DEFAULT = Color.WHITE.cpy(),
            DISABLED_DEFAULT = new Color(Color.DARK_GRAY.r, Color.DARK_GRAY.g, Color.DARK_GRAY.b, 0.5f);

    protected IDisplayable icon;
    protected Quad innerQuad, outerQuad, shadow1Quad, shadow2Quad;
    protected boolean down;
    protected boolean enabled = true;
    protected boolean hover;
    protected Color downColor=UP_DEFAULT, upColor=DOWN_DEFAULT, hoverColor=HOVER_DEFAULT, disabledColor=DISABLED_DEFAULT;
    protected float x, y;

    public ButtonDisplay() {
        this(null, DEFAULT_W, DEFAULT_H, UP_DEFAULT, DOWN_DEFAULT);
    }

    public ButtonDisplay(IDisplayable icon) {
        // Sizes the button around the icon: a 20x10 icon gives 32x26, which the main constructor
        // turns into a 30x24 outer quad.
        this(icon, (int) icon.getWidth() + DEFAULT_PAD_X * 2, (int) icon.getHeight() + DEFAULT_PAD_Y * 2);
    }

    public ButtonDisplay(IDisplayable icon, Color upColor, Color downColor) {
        this(icon, (int) icon.getWidth() + DEFAULT_PAD_X * 2, (int) icon.getHeight() + DEFAULT_PAD_Y * 2, upColor, downColor);
    }

    public ButtonDisplay(IDisplayable icon, float w, float h) {
        this(icon, w, h, UP_DEFAULT, DOWN_DEFAULT);
    }

    public ButtonDisplay(IDisplayable icon, float w, float h, Color upColor, Color downColor) {
        this.icon = icon;
        // Example: a 32x32 request gives 30x30 outer and shadow quads and a 26x26 inner quad, and
        // getWidth then reports 32 again.
        w -= OUTLINE; h -= OUTLINE;
        innerQuad = new Quad(w - OUTLINE * 2, h - OUTLINE * 2, upColor);
        outerQuad = new Quad(w, h, upColor);
        shadow1Quad = new Quad(w, h, CommonColor.MENU_SHADOW_COLOR.get());
        shadow2Quad = new Quad(w, h, CommonColor.MENU_SHADOW_COLOR.get());
        this.upColor = upColor;
        this.downColor = downColor;
        // Hover reuses the pressed colour unless setHoverColor replaces it later.
        hoverColor = downColor;
    }

    public void setIcon(IDisplayable icon) {
        setIcon(icon, true);
    }
    
    public void setIcon(IDisplayable icon, boolean resize){
        this.icon = icon;
        // Resizing also repositions, so the new icon is centred; without resize the icon keeps its
        // own position until the next setPosition call.
        if (resize) setSize((int) (icon.getWidth() + DEFAULT_PAD_X * 2), (int) (icon.getHeight() + DEFAULT_PAD_Y * 2));
    }
    
    public IDisplayable getIcon() {
        return icon;
    }

    @Override
    public void draw(SpriteBatch batch, float alpha, int lightIndex) {
        // Shadows show only under an enabled, raised button; pressing it drops the face onto where
        // the shadows were.
        if (enabled && !down) {
            shadow1Quad.draw(batch, alpha, lightIndex);
            shadow2Quad.draw(batch, alpha, lightIndex);
        }
        outerQuad.draw(batch, alpha, lightIndex);
        // When disabled, the outer quad in the disabled colour forms the whole face.
        if (enabled) innerQuad.draw(batch, alpha, lightIndex);
        icon.draw(batch, alpha, lightIndex);
    }

    @Override
    public void setDown(boolean b) {
        down = b;
        innerQuad.setColor(upColor);
        // The outer quad keeps the hover colour while hovered or pressed; repositioning afterwards
        // applies the 2-pixel press shift.
        outerQuad.setColor(!b && !hover ? upColor : hoverColor);
        setPosition(x, y);
    }

    @Override
    public void setHover(boolean b) {
        hover = b;
        // A disabled button keeps the disabled tint whatever the hover state.
        outerQuad.setColor(enabled ? (b ? hoverColor : upColor) : disabledColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            innerQuad.setColor(upColor);
            outerQuad.setColor(hover ? hoverColor : upColor);
        } else {
            innerQuad.setColor(disabledColor);
            outerQuad.setColor(disabledColor);
        }
        // Repositions so the quads take the lift offsets for the current down state.
        setPosition(x, y);
    }

    @Override
    public void setPosition(float x, float y) {
        this.x = x; this.y = y;
        // Up lifts the face 2 in y and down moves it 2 in x. With x=10, y=10 and down, the outer
        // quad goes to (12,10) and the inner quad to (14,12).
        int liftedXOffset = down ? 2 : 0, liftedYOffset = down ? 0 : 2;
        innerQuad.setPosition(x + OUTLINE + liftedXOffset, y + OUTLINE + liftedYOffset);
        outerQuad.setPosition(x + liftedXOffset, y + liftedYOffset);
        shadow1Quad.setPosition(x + 1, y + 1);
        shadow2Quad.setPosition(x + 2, y);
        // Centre of the outer quad minus half the icon, truncated to whole pixels: a 30-wide outer
        // quad and a 20-wide icon at x=0, up, give icon x=5.
        icon.setPosition(
                (int) (x + outerQuad.getWidth() / 2 - icon.getWidth() / 2 + liftedXOffset),
                (int) (y + outerQuad.getHeight() / 2 - icon.getHeight() / 2 + liftedYOffset));
    }
    
    public void setWidth(float w){
        setSize(w, getHeight());
    }

    public void setHeight(float h){
        setSize(getWidth(), h);
    }

    public void setSize(float w, float h){
        // Same margin as the constructor, so getWidth returns the value passed here.
        w -= OUTLINE;
        h -= OUTLINE;
        innerQuad.setScale(w - OUTLINE * 2, h - OUTLINE * 2);
        outerQuad.setScale(w, h);
        shadow1Quad.setScale(w, h);
        shadow2Quad.setScale(w, h);
        setPosition(x, y);
    }
    
    /**
     * Scale and rotation requests are ignored here; size changes go through setSize.
     */
    @Override
    public void setScale(float scaleX, float scaleY) {
    }

    @Override
    public float getScaleX() {
        return 0;
    }

    @Override
    public float getScaleY() {
        return 0;
    }

    @Override
    public void rotate(float rot) {

    }

    @Override
    public void setRotation(float rot) {

    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public float getWidth() {
        // Adds back the shadow margin taken off in the constructor and setSize.
        return outerQuad.getWidth() + OUTLINE;
    }

    @Override
    public float getHeight() {
        return outerQuad.getHeight() + OUTLINE;
    }

    @Override
    public void setColor(Color color) {
        // Only the inner quad is recoloured now; the outer quad picks up the new upColor on the
        // next state change.
        upColor = color;
        innerQuad.setColor(color);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {

    }

    @Override
    public void setColor(float color) {

    }

    @Override
    public void setLightenColor(Color lightenColor) {
    }

    public Color getHoverColor() {
        return hoverColor;
    }

    public void setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
    }

}
