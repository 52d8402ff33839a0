/*
 * Artemis data component holding a velocity pair and an integer groundY.
 */
package com.df.dogsledsaga.c.food;

import com.artemis.Component;

public class Crumb extends Component {
	public float vX, vY;
	public int groundY;
}
