package com.df.dogsledsaga.c.team;

import com.artemis.Component;

public class Racer extends Component {
	public String name;
	public int place;
	public float prog;
	/** Distance to the racer just ahead; -1 when there is none. */
	public float distTillPlaceUp = -1;
	public boolean finished, placedUp, placedDown;

	/**
	 * place and prog start at 0 until the race sets them.
	 */
	public Racer(String name) {
		this.name = name;
	}
}
