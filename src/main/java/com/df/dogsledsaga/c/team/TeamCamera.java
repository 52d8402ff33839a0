/*
 * Plain holder for a vertical offset and x, y wind values.
 */
package com.df.dogsledsaga.c.team;

import com.artemis.Component;

public class TeamCamera extends Component {
	public float offsetY, windX, windY;
}
