/*
 * Stores an artemis component giving a point and speed for a camera to follow.
 */
package com.df.dogsledsaga.c.camera;

import com.artemis.Component;

public class CameraTarget extends Component {
    public float x;
    public float y;
    public float velocity;
    public float offsetFromWorldPosX;
    public float offsetFromWorldPosY;
}
