package com.df.dogsledsaga.c.editors;

import com.artemis.Component;
import com.badlogic.gdx.utils.IntArray;

/**
 * Held direction keys, latest last; the last one on each axis moves the camera by speed a frame.
 */
public class SceneEditorCamTarget extends Component {
	/**
	 * Remove a key's entry when it is released, so the key held before it takes over again.
	 */
	public IntArray xInputs = new IntArray(), yInputs = new IntArray();
	public float speed = 4;
}
