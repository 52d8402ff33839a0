package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;

/**
 * The player's race place, drawn right- and top-aligned with a drop shadow.
 */
public class PlaceUI extends Component {
	/** Indexed by place (1 to 5); index 0 is unused. */
	public static final String[] STRINGS = {"", "1st", "2nd", "3rd", "4th", "5th"};
	/** Indexed by place - 1. */
	public static final Color[] COLORS = {
			new Color(1f, .84f, .2f, 1f),
			new Color(.8f, .84f, .88f, 1f),
			new Color(.85f, .55f, .3f, 1f),
			new Color(Color.WHITE),
			new Color(Color.LIGHT_GRAY)
	};

	public Text text, shadow;
	/**
	 * Place is used as is for STRINGS and as place - 1 for COLORS. Place 0 shows an empty string,
	 * and COLORS has no entry for it.
	 */
	public int place;
	public State state;
	public float animTime;

	public PlaceUI() {
		text = createText();
		// The shadow has the same font, alignment and scale as text, so only its colour differs.
		shadow = createText();
		shadow.setColor(Color.BLACK);
	}

	private static Text createText() {
		Text t = new Text("", Font.RONDA_BOLD, Align.right);
		t.setVAlignment(Text.VAlignment.TOP);
		t.setScale(3);
		return t;
	}

	public enum State {
		ANIM_IN, IDLE, ANIM_OUT, RACE_END
	}
}
