package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.df.dogsledsaga.display.IDisplayable;

/** A warning sign slid across the screen by PopupsSystem while show is set; prog runs 0 to 1. */
public class Popup extends Component {
	public IDisplayable sprite;
	public boolean show, shown;
	public float prog;
	/** Slot in the shared popups sprite while shown. */
	public int index;

	/**
	 * show and shown start false and prog at 0; index only has meaning while shown.
	 */
	public Popup(IDisplayable sprite) {
		this.sprite = sprite;
	}
}
