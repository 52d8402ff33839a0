/*
 * Artemis component pairing an active flag with its own atlas-built animated sprite, played at
 * four frames a second.
 */
package com.df.dogsledsaga.c.dogs.statuseffects;

import com.artemis.Component;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

/** "Tap" prompt shown over a tangled dog. */
public class TapPrompt extends Component {
	public boolean active;
	public AnimatedSprite display = TextureAtlasManager.createAnimatedSprite("tap-prompt");

	public TapPrompt() {
		display.setFps(4f);
	}
}
