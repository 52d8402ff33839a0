package com.df.dogsledsaga.c.menu;

import com.artemis.Component;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;

/**
 * The menu's header and its selection state; scrollIndex is the first visible entry.
 */
public class Topic extends Component {
	public Text standardHeader;
	/**
	 * All start at 0: the first entry is selected, the list is scrolled to the top, and there are
	 * no entries.
	 */
	public int selectedIndex, scrollIndex, entryCount;

	public Topic() {
		standardHeader = new Text("", Font.RONDA_BOLD);
		standardHeader.setVAlignment(Text.VAlignment.CENTER);
		standardHeader.setScale(2);
		standardHeader.setOutline(true);
	}
}
