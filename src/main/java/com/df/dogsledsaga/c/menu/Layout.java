package com.df.dogsledsaga.c.menu;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Where a menu display system puts the topic, entries, info box and buttons. Null outline colours
 * keep the entries' own defaults.
 */
public class Layout extends Component {
	public boolean hasTopicHeader, hasHeaderExtra, hasInfoBox, hasScrollButtons;
	/**
	 * Each rectangle and vector is its own instance; edit them in place to move one element.
	 */
	public Rectangle topicRect = new Rectangle(), infoRect = new Rectangle(), entriesRect = new Rectangle();
	public Vector2 headerExtraPos = new Vector2(), scrollUpButtonPos = new Vector2(),
			goButtonPos = new Vector2(), scrollDownButtonPos = new Vector2();
	public int maxEntriesVisible;
	public float entriesLineSpacing;
	/**
	 * Shares the Color.WHITE constant; assign a new Color rather than changing this one.
	 */
	public Color defaultTextColor = Color.WHITE;
	public Color entryOutlineColor, entryHoverOutlineColor;
}
