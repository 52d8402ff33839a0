/*
 * Artemis data component with one flag, up, false unless set.
 */
package com.df.dogsledsaga.c.menu;

import com.artemis.Component;

public class EntryScrollArrow extends Component {
	public boolean up;
}
