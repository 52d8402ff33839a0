/*
 * Holds only a lifespan for a popup, which starts at 1.
 */
package com.df.dogsledsaga.c.ui;

import com.artemis.Component;

public class FavPopup extends Component {
	public float lifespan = 1f;
}
