/*
 * Lifecycle contract for renderers: GL setup, teardown, rebuild and camera changes.
 */
package com.df.dogsledsaga.systems.renderers;

import com.badlogic.gdx.graphics.OrthographicCamera;

public interface IRenderSystem {
	void process();

	void refresh();

	void init();

	void dispose();

	void cameraUpdated(OrthographicCamera camera);
}
