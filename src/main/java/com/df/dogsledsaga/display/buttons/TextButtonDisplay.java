/*
 * Builds a ButtonDisplay whose icon is a Text label, centred both ways on the button face. It
 * overrides setPosition to place the text by the centre of the outer quad rather than its corner,
 * relying on the centre alignment that every constructor sets.
 */
package com.df.dogsledsaga.display.buttons;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;

public class TextButtonDisplay extends ButtonDisplay {

    private Text text;

    public TextButtonDisplay(String string) {
        this(string, Font.TEMPESTA);
    }
    
    public TextButtonDisplay(String string, Font fontType) {
        this(string, fontType, UP_DEFAULT, DOWN_DEFAULT);
    }

    public TextButtonDisplay(String string, Font fontType, Color upColor, Color downColor) {
        super(new Text(string, fontType), upColor, downColor);
        // Keeps the label typed as Text; the super constructor has already sized the button around
        // it with the default padding.
        text = (Text) getIcon();
        text.setColor(CommonColor.MENU_SHADOW_COLOR.get());
        text.setAlignment(Align.center);
        text.setVAlignment(Text.VAlignment.CENTER);
    }
    
    public TextButtonDisplay(String string, Font fontType, float w, float h) {
        this(string, fontType);
        // Resizes after the padded default size; setSize also repositions the text.
        setSize(w, h);
    }

    /**
     * Unlike the String constructors, this one leaves the label's colour as given.
     */
    public TextButtonDisplay(Text text, float w, float h, Color upColor, Color downColor) {
        super(text, w, h, upColor, downColor);
        this.text = text;
        text.setAlignment(Align.center);
        text.setVAlignment(Text.VAlignment.CENTER);
    }

    public TextButtonDisplay(Text text, float w, float h) {
        this(text, w, h, UP_DEFAULT, DOWN_DEFAULT);
    }

    @Override
    public void setPosition(float x, float y) {
        // Runs the base placement first, then replaces the icon position it set.
        super.setPosition(x, y);
        // Up puts the text 1 pixel above centre; down puts it 1 below and 2 right. A 30x24 outer
        // quad at (0,0), up, gives (15,13).
        int liftedXOffset = down ? 2 : 0, liftedYOffset = -1 + (down ? 0 : 2);
        text.setPosition(x + outerQuad.getWidth() / 2 + liftedXOffset, y + outerQuad.getHeight() / 2 + liftedYOffset);
    }

}
