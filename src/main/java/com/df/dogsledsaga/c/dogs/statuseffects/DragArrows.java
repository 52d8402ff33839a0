package com.df.dogsledsaga.c.dogs.statuseffects;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

/** Arrows over a held or dragged dog: child 0 of ns is the left arrow, child 1 the right one. */
public class DragArrows extends Component {
	public enum State { OFF, HOLDING, DRAG_LEFT, DRAG_RIGHT }

	public NestedSprite ns = new NestedSprite();
	/**
	 * Kept as a field, unlike the right arrow, which can be reached only as child 1 of ns.
	 */
	public Sprite leftArrow = TextureAtlasManager.createSprite("drag-arrow-left");
	public State state = State.OFF;
	public float stateTime;

	public DragArrows() {
		ns.addSprite(leftArrow);
		ns.addSprite(TextureAtlasManager.createSprite("drag-arrow-right"));
	}
}
