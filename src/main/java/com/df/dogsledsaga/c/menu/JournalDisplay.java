package com.df.dogsledsaga.c.menu;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.journal.JournalEntry;

/**
 * The journal book; category is null until a tab is clicked.
 */
public class JournalDisplay extends Component {
	public NestedSprite ns;
	public float animTimer;
	public JournalEntry.Category category;
	/**
	 * Allocated with the display, so it starts empty rather than null.
	 */
	public Array<Entity> tabButtonEntities = new Array<>();
}
