package com.df.dogsledsaga.c.menu;

import com.artemis.Component;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;

/**
 * One selectable line of a menu; index is its position in the topic's entry list.
 */
public class Entry extends Component {
	/**
	 * Starts with empty text.
	 */
	public Text text = new Text("");
	public int index;
	public boolean selected;
	/**
	 * deselectedTextColor shares the Color.WHITE constant, so replace it rather than changing it
	 * in place.
	 */
	public Color selectedTextColor = CommonColor.SELECTED_TEXT_YELLOW.get(),
			deselectedTextColor = Color.WHITE,
			selectedOutlineColor = CommonColor.SELECTED_OUTLINE_BLUE.get(),
			hoverOutlineColor = CommonColor.MENU_SHADOW_COLOR.get();
	public SelectAction selectAction;
	public GoAction goAction;

	/** act runs when the entry becomes selected, end when it stops being selected. */
	public interface SelectAction {
		void act(World world);
		void end(World world);
	}

	public interface GoAction {
		void act(World world);
	}
}
