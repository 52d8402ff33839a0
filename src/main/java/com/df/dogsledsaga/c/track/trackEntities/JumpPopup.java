package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

/** The jump warning sign with one tap prompt for each of the three presses a jump takes. */
public class JumpPopup extends Component {
	public IDisplayable display;
	public Array<AnimatedSprite> tapPrompts = new Array<>(3);
	/** The press count the prompts show; -1 so the first update syncs them. */
	public int countActive = -1;

	public JumpPopup() {
		NestedSprite ns = new NestedSprite();
		Sprite sign = TextureAtlasManager.createSprite("jump-sign");
		ns.addSprite(sign);
		for (int i = 0; i < 3; i++) {
			AnimatedSprite prompt = TextureAtlasManager.createAnimatedSprite("tap-prompt");
			// The prompts are centred at 1/4, 2/4 and 3/4 of the sign's width. For a 40-wide sign
			// that is 10, 20 and 30. Each one hangs with its top at the sign's bottom.
			ns.addSprite(prompt, sign.getWidth() * (i + 1) / 4f - prompt.getWidth() / 2f, -prompt.getHeight());
			tapPrompts.add(prompt);
		}
		display = ns;
	}
}
