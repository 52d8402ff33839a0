package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

/**
 * The near post of the finish line. Children: 0 the bar running from the post towards the far
 * post (stretched by its x scale), 1 the post, 2-4 the bar's joint on the post seen from the
 * right, the centre and the left of the screen.
 */
public class CrossbarFinishLineFore extends Component {
	public NestedSprite nestedSprite = new NestedSprite();
	public Sprite barSegmentSprite = TextureAtlasManager.createSprite("crossbar-fore-bar");

	public CrossbarFinishLineFore() {
		Sprite post = TextureAtlasManager.createSprite("crossbar-fore-post");
		float top = post.getHeight();
		barSegmentSprite.setOrigin(0, 0);
		// The bar is added first so the indexes match the list above: bar 0, post 1, joints 2 to
		// 4.
		nestedSprite.addSprite(barSegmentSprite, 0, top - barSegmentSprite.getHeight());
		nestedSprite.addSprite(post);
		// The order r, c, l yields children 2, 3 and 4 as documented.
		for (String side : new String[]{"r", "c", "l"}) {
			Sprite joint = TextureAtlasManager.createSprite("crossbar-fore-joint-" + side);
			nestedSprite.addSprite(joint, 0, top - joint.getHeight());
		}
	}
}
