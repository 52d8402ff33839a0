package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.df.dogsledsaga.display.IDisplayable;

/**
 * anchor is the point inside the rectangle (its centre) that snaps onto a slot's anchor.
 */
public class DragDropEntry extends Component {
	public int id;
	public Rectangle rectangle;
	public Vector2 anchor;
	public boolean active = true, lifted;
	public float resistanceDist = 4;
	public DragDropSlot slot;

	public DragDropEntry(IDisplayable displayable, int id) {
		this.id = id;
		rectangle = new Rectangle(0, 0, displayable.getWidth(), displayable.getHeight());
		// A 30 by 20 display gets its anchor at (15, 10); the rectangle's x and y start at 0.
		anchor = new Vector2(rectangle.width / 2f, rectangle.height / 2f);
	}
}
