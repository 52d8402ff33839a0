/*
 * Draws a text button on a nine-patch background from the texture atlas, choosing between the
 * "button" and "button-down" regions by the down flag. Its size comes from the text plus fixed
 * 5-pixel padding and the patch borders, so it grows with the label. Scale, rotation, colour,
 * hover and enabled calls have no effect.
 */
package com.df.dogsledsaga.display.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.SpriteBatch;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;

public class NinePatchButtonDisplay implements IButtonDisplay, IDisplayable{

    private NinePatch upNinePatch, downNinePatch;
    private Text text;
    private float x, y, paddingLR, paddingTB;
    private boolean down, deactivated;

    public NinePatchButtonDisplay(String string) {
        // Each region keeps a 3-pixel border on all four sides that does not stretch.
        upNinePatch = new NinePatch(TextureAtlasManager.findRegion("button"), 3, 3, 3, 3);
        downNinePatch = new NinePatch(TextureAtlasManager.findRegion("button-down"), 3, 3, 3, 3);
        text = new Text(string);
        text.setColor(Color.BLACK);
        paddingTB = 5f;
        paddingLR = 5f;
    }

    @Override
    public void setDown(boolean b) {
        down = b;
    }

    @Override
    public void setHover(boolean b) {}

    @Override
    public void setEnabled(boolean b) {}

    @Override
    public void setPosition(float x, float y) {
        // Positions are rounded to whole pixels so the patch edges stay sharp.
        this.x = Math.round(x);
        this.y = Math.round(y);
    }

    @Override
    public void draw(SpriteBatch batch, float alpha, int light) {
        NinePatch ninePatch = getCurrentNinePatch();
        // The up patch's colour supplies the tint for both patches; its alpha is scaled by the
        // fade value for this draw only and restored right after.
        Color color = upNinePatch.getColor();
        float oldAlpha = color.a;
        color.a = oldAlpha * alpha;
        ninePatch.setColor(color);
        ninePatch.draw(batch, x, y, getWidth(), getHeight());
        color.a = oldAlpha;
        ninePatch.setColor(color);
        // The text is placed on every draw, inside the left and bottom borders plus padding, so it
        // follows the current position.
        text.setPosition(x + paddingLR + ninePatch.getLeftWidth(), y + paddingTB + ninePatch.getBottomHeight());
        text.draw(batch, alpha, light);
    }

    @Override
    public float getScaleX() {
        return 1;
    }

    @Override
    public float getScaleY() {
        return 1;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {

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
        // Example: text 40 wide gives 40 + 5 * 2 + 3 + 3 = 56.
        return text.getWidth() + paddingLR * 2 + getCurrentNinePatch().getLeftWidth() + getCurrentNinePatch().getRightWidth();
    }

    @Override
    public float getHeight() {
        return text.getHeight() + paddingTB * 2 + getCurrentNinePatch().getBottomHeight() + getCurrentNinePatch().getTopHeight();
    }

    @Override
    public void setColor(Color tint) {}

    @Override
    public void setColor(float r, float g, float b, float a) {}

    @Override
    public void setColor(float color) {}

    @Override
    public void setLightenColor(Color lightenColor) {}

    private NinePatch getCurrentNinePatch() {
        return down ? downNinePatch : upNinePatch;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

}
