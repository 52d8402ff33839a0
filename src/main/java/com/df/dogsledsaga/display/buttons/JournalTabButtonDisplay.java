/*
 * Draws a journal tab button from a NestedSprite of six quads and a text label, all laid out again
 * by update whenever the selected, down, hover or enabled flag changes. The offset passed in
 * narrows the tab body and sets the length of the bottom shadow strip. Selecting a tab widens its
 * body to 60 and moves it left by the offset so it sticks out, while pressing it shrinks the
 * effective offset by 2. Hover shows a translucent halo behind the body.
 */
package com.df.dogsledsaga.display.buttons;

import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;

public class JournalTabButtonDisplay extends NestedSprite implements IButtonDisplay {

    public static final int BODY_W = 63, BODY_H = 22;
    private static final Color BODY_COLOR = new Color(0.8666667f, 0.7921569f, 0.44705883f, 1),
            PAGE_SHADOW_COLOR = new Color(0.7411765f, 0.6784314f, 0.3882353f, 1), SHADOW_COLOR = new Color(0.41960785f, 0.41960785f, 0.38431373f, 1),
            HALO_COLOR = new Color(0.9098039f, 0.8745098f, 0.72156864f, 0.5f), TEXT_COLOR = new Color(0.08235294f, 0.08235294f, 0.08235294f, 1);

    private Text label;
    private Quad pageShadow, body, halo, shadow1, shadow2, shadow3;
    private int offset;
    private boolean selected, down, hover, enabled = true;

    public JournalTabButtonDisplay(String labelString, int offset) {
        this.offset = offset;
        label = new Text(labelString, Font.RONDA);
        label.setWrapW(53);
        label.setColor(TEXT_COLOR);
        pageShadow = new Quad(2, BODY_H, PAGE_SHADOW_COLOR);
        body = new Quad(BODY_W - offset, BODY_H, BODY_COLOR);
        halo = new Quad(BODY_W - offset + 2, BODY_H + 4, HALO_COLOR);
        shadow1 = new Quad(offset - 1, 1, SHADOW_COLOR);
        shadow2 = new Quad(3, 1, SHADOW_COLOR);
        shadow3 = new Quad(2, 2, SHADOW_COLOR);

        // The add order sets the indices update uses: 0 shadow3, 1 shadow2, 2 shadow1, 3 halo, 4
        // body, 5 pageShadow, 6 label.
        addSprite(shadow3, 3, -2);
        addSprite(shadow2, 0, -1);
        addSprite(shadow1, -offset + 1, -1);
        addSprite(halo, 0, -2);
        addSprite(body);
        addSprite(pageShadow);
        // Centres the label vertically in the 22-pixel body height.
        addSprite(label, 3, (int) ((BODY_H - label.getHeight()) / 2));
        update();
    }

    private void update() {

        // The local copy subtracts 2 when down, so with offset 10 an unselected pressed tab is 55
        // wide instead of 53.
        int offset = down ? this.offset - 2 : this.offset;

        if (enabled)
            label.setColor(TEXT_COLOR);
        else
            label.setColor(Color.GRAY);

        // Label x is 3, plus 2 when pressed, minus 3 when selected.
        setSpriteX(6, 3 + (down ? 2 : 0) - (selected ? 3 : 0));
        setSpriteVisible(5, !selected);
        if (selected) {
            // Selected with offset 10: the body is 60 wide and starts at x=-10, covering the strip
            // the page shadow hides.
            body.setScale(60, BODY_H);
            setSpritePos(4, -offset, 0);
        } else {
            body.setScale(BODY_W - offset, BODY_H);
            setSpritePos(4, 0, 0);
        }
        setSpriteVisible(3, hover);
        // The halo is 2 wider and 4 taller than the unselected body, and 3 narrower when selected.
        halo.setScale(BODY_W - offset + 2 - (selected ? 3 : 0), BODY_H + 4);
        setSpriteVisible(2, selected);
        if (selected) {
            // shadow1 is visible only when selected, so it is resized and moved only then; with
            // offset 10 it is 9 wide at x=-9.
            shadow1.setScale(offset - 1, 1);
            setSpritePos(2, -offset + 1, -1);
        }
        if (selected) {
            shadow2.setScale(3, 2);
            setSpritePos(1, 0, -2);
        } else {
            shadow2.setScale(3, 1);
            setSpritePos(1, 0, -1);
        }
        if (selected) {
            shadow3.setScale(2, 3);
            setSpritePos(0, 3, -3);
        } else {
            shadow3.setScale(2, 2);
            setSpritePos(0, 3, -2);
        }
    }

    @Override
    public void setDown(boolean b) {
        down = b;
        update();
    }

    public boolean isDown() {
        return down;
    }

    @Override
    public void setHover(boolean b) {
        hover = b;
        update();
    }

    public boolean isHover() {
        return hover;
    }

    @Override
    public void setEnabled(boolean b) {
        enabled = b;
        update();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean b) {
        selected = b;
        update();
    }

    public boolean isSelected() {
        return selected;
    }

    public int getOffset() {
        return offset;
    }

}
