/*
 * Stores an artemis component holding a terrain camera's position, velocity, followed target,
 * shake and freeze state.
 */
package com.df.dogsledsaga.c.camera;

import com.artemis.Component;

public class TerrainCamera extends Component {
    public float x;
    public float y;
    public float velocity;
    public CameraTarget target;
    public float shake;
    public int shakeDir;
    public float freezeTime;
    public boolean maintainVelocity;

    public TerrainCamera() {
        x = 0;
        y = 0;
        // Shake direction starts at 1 and the camera keeps its velocity by default.
        shakeDir = 1;
        maintainVelocity = true;
    }
}
