/*
 * Track restock point with sprites for its full and emptied looks, a full flag that starts true,
 * and the positions where it appears.
 */
package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

public class Restock extends Component {
	public Sprite fullSprite = TextureAtlasManager.createSprite("restock-full"),
			emptySprite = TextureAtlasManager.createSprite("restock-empty");
	public boolean full = true;
	public FloatArray positions;
}
