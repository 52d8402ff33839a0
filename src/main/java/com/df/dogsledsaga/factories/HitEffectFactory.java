/*
 * Creates a one-shot hit animation at a screen position and depth. The Animation component holds
 * the same sprite as the Display, and its deleteWhenDone flag lets the entity be removed once the
 * animation has played.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Animation;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ZList;

public class HitEffectFactory {
	public static Entity createHitEffect(World world, float x, float y, ZList z) {
		final Entity e = world.createEntity();
		
		final AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite("hit-effect");
		aSprite.setFps(15);
		// Looping is off, so the animation reaches an end and the delete flag can take effect.
		aSprite.setLoop(false);
		
		final Display display = e.createComponent(Display.class);
		display.displayable = aSprite;
		display.z = z;
		
		final Position position = e.createComponent(Position.class);
		position.set(x, y);
		
		final Animation animation = e.createComponent(Animation.class);
		animation.animatedSprite = aSprite;
		animation.deleteWhenDone = true;
		
		e.addToWorld();
		
		return e;
	}
}
