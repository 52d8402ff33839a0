package com.df.dogsledsaga.c.display;

import com.artemis.Component;
import com.df.dogsledsaga.display.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.TextureAtlasManager;

/** Component that handles depth perspective switching for static set decorations. */
public class PerspectiveSwitcher extends Component {	
	/** The different angles of perspective available, and their safe-max xPos on the set scale. */
	public enum Perspective {
		/**
		 * Positions up to .4 use l, up to .6 use c, and above that use r.
		 */
		l(.4f), c(.6f), r(1f);
		
		private float max;
		Perspective(float max) { this.max = max; }
		public float getMax() { return max; }
	}

	public Sprite targetSprite;
	/** In l, c, r order. */
	public Array<AtlasRegion> regions;
	public Perspective currentPerspective;
	
	
	/** Loads the l, c, r regions for the given name and shows the perspective that matches startPos on the target sprite. */
	public PerspectiveSwitcher(Sprite targetSprite, String name, float startPos) {		
		this.targetSprite = targetSprite;

		regions = new Array<>();
		// Loads names like "tree_l", "tree_c", "tree_r", in enum order, so index matches ordinal.
		for (int i = 0; i < 3; i++) {
			String thisNameString = name + "_" + Perspective.values()[i].toString();
			AtlasRegion region = TextureAtlasManager.findRegion(thisNameString);
			regions.add(region);
		}
		
		// Bounds are exclusive below: startPos .4 picks l, .5 picks c, .6 picks c, .7 picks r.
		if (startPos > Perspective.c.getMax()) { 
			currentPerspective = Perspective.r;
		} else if (startPos > Perspective.l.getMax()) {
			currentPerspective = Perspective.c;
		} else {
			currentPerspective = Perspective.l;
		}
		
		targetSprite.setRegion(regions.get(currentPerspective.ordinal()));
	}


}
