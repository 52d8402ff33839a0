package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Parallel queues of field name, value text and change; they are popped from the end.
 */
public class DogEventPopups extends Component {
	public float timer;
	public Array<String> fieldQueue = new Array<>();
	public Array<String> valueQueue = new Array<>();
	/**
	 * Push and pop all three queues together so their indexes stay matched.
	 */
	public FloatArray deltaQueue = new FloatArray();
}
