/*
 * Artemis data component holding one integer offset, starting at 0.
 */
package com.df.dogsledsaga.c.messages.animators;

import com.artemis.Component;

public class FadeDownAndOutAnimation extends Component {
	public int offset;
}
