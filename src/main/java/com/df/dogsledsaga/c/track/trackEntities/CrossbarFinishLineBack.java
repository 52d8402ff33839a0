package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

/**
 * The far post of the finish line. Children: 0 the post, 1 and 2 the bar's segments running from
 * the post towards the near post, each stretched by its x scale.
 */
public class CrossbarFinishLineBack extends Component {
	public NestedSprite nestedSprite = new NestedSprite();
	public Sprite barSegmentLSprite = TextureAtlasManager.createSprite("crossbar-back-bar-l"),
			barSegmentCSprite = TextureAtlasManager.createSprite("crossbar-back-bar-c");

	public CrossbarFinishLineBack() {
		Sprite post = TextureAtlasManager.createSprite("crossbar-finish-line-far-post");
		float top = post.getHeight();
		nestedSprite.addSprite(post);
		for (Sprite segment : new Sprite[]{barSegmentLSprite, barSegmentCSprite}) {
			// The origin goes at the bottom-left so the x scale stretches the bar away from the
			// post rather than about its centre.
			segment.setOrigin(0, 0);
			// The segment's top is lined up with the post's top.
			nestedSprite.addSprite(segment, 0, top - segment.getHeight());
		}
	}
}
