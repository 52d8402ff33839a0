package com.df.dogsledsaga.messages;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;

/**
 * One step of a message topic. begin shows it, update runs every frame while it is current, and
 * end removes what it added. The messenger moves on once the step is complete and its display has
 * despawned.
 */
public abstract class MessageStep {
	/**
	 * preventAdvance holds a step back even when it could otherwise move on; tutorial steps clear
	 * it once done.
	 */
	public boolean complete, despawned, preventAdvance;
	protected Array<Entity> entitiesAdded = new Array<>();

	public abstract void begin(World world);

	public abstract void update(World world);

	/**
	 * Safe to call more than once: the messenger may end a finished last step again while its
	 * topic holds back the advance.
	 */
	public void end(World world) {
		// Clearing after deleting makes a second call a no-op.
		for (int i = 0; i < entitiesAdded.size; i++) entitiesAdded.get(i).deleteFromWorld();
		entitiesAdded.clear();
	}
}
