package com.df.dogsledsaga.c.dogs.statuseffects;

import com.artemis.Component;
import com.artemis.Entity;

/** A mark over the dog's head, faded in and out over 1/3 s; its display entity is made on first use. */
public class ExclamationMark extends Component {
	public boolean active;
	/**
	 * spawnTimer starts at the full fade-in time; despawnTimer starts at 0.
	 */
	public float spawnTimer = 1 / 3f, despawnTimer;
	public int offset;
	public Entity displayEntity;
}
