/*
 * Component holding fixed hit and ready rectangles as x, y, width and height, plus the focused
 * food entity.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.artemis.Entity;

public class DogFoodCollision extends Component {
	public float hitX = 50f, hitY = 18f, hitW = 15f, hitH = 3f;
	public float readyX = 36f, readyY = 44f, readyW = 42f, readyH = 48f;
	public Entity foodFocused;
}
