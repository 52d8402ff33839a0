/*
 * Component storing a start point, an x speed and elapsed time, both zeroed at construction, plus
 * two shared rate constants.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;

public class Breath extends Component {
	public static final float RATE_1 = 2.2f, RATE_2 = 1.1f;
	
	public float xSpeed;
	public float startX, startY;
	public float time;
	
	public Breath(float startX, float startY) {
		this.startX = startX;
		this.startY = startY;
		this.xSpeed = 0f;
		this.time = 0f;
	}
}
