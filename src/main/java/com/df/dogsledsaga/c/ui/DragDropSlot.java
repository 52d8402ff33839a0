/*
 * A drop target holding an anchor point, its index, and the entry placed in it, null until
 * assigned.
 */
package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.badlogic.gdx.math.Vector2;

public class DragDropSlot extends Component {
	public Vector2 anchor;
	public int index;
	public DragDropEntry entry;

	public DragDropSlot(float x, float y, int index) {
		anchor = new Vector2(x, y);
		this.index = index;
	}
}
