/*
 * Shared overhead popup state: active starts true, and the spawn and despawn timers both start at
 * SPAWN_TIME.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;

public class OverheadPopup extends Component {
    public static final float Y_RANGE=5f;
    public static final float SPAWN_TIME=.33f, ANIM_LOOP=.67f;
    public boolean active=true;
    public float spawnTimer=SPAWN_TIME, animTimer, despawnTimer=SPAWN_TIME, offset;
}
