/*
 * Updates every camera target from its WorldPos in process, then in end moves the shared terrain
 * camera toward the target it holds. The camera eases toward the target in x and y. When
 * maintainVelocity is set, it also coasts on its own velocity and eases that velocity toward the
 * target's. A decaying random shake is applied last.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.camera.CameraTarget;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.Tweens;

/** Moves the terrain camera smoothly towards its target*/
public class TerrainCameraSystem extends GamePausableProcessingSystem {

    @Mapper ComponentMapper<CameraTarget> ctMapper;
    @Mapper ComponentMapper<WorldPos> wpMapper;

    private TerrainCamera terrainCam;

    /** game time in seconds at present*/
    private float time;

    public TerrainCameraSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(CameraTarget.class, WorldPos.class), screen);
    }

    public TerrainCameraSystem() {
        super(Aspect.getAspectForAll(CameraTarget.class, WorldPos.class));
    }

    @Override
    protected void begin() {
        if (terrainCam ==null)
            terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
    }

    @Override
    protected void process(Entity e) {
        CameraTarget target = ctMapper.get(e);
        WorldPos wPos = wpMapper.get(e);

        // Velocity is measured before target.x is overwritten, in units per 60 fps frame: moving 4
        // units in a 1/30 s frame gives 2.
        target.velocity = (wPos.x + target.offsetFromWorldPosX - target.x) / (world.delta * 60);
        target.x = wPos.x + target.offsetFromWorldPosX;
        target.y = wPos.y + target.offsetFromWorldPosY;
    }

    @Override
    protected void end() {
        CameraTarget target = terrainCam.target;
        float step = world.getDelta() * 60;

        if (terrainCam.maintainVelocity)
            terrainCam.x += terrainCam.velocity * step;

        // The lerp rates depend on the camera's current velocity
        float camVScale = !terrainCam.maintainVelocity ? 0 :
                Range.limit(Tweens.easeInOutCube(Math.abs(terrainCam.velocity), 0, 1, 7), 0, 1);
        // camVScale sets where each lerp rate falls between its two given values. camVScale is 0
        // whenever velocity is not maintained.
        float pLerp = Range.toRange(camVScale, 0.03f, 0.02f);
        float vLerp = Range.toRange(camVScale, 0.03f, 0.01f);

        if (target != null) {
            terrainCam.x += (target.x - terrainCam.x) * pLerp * 1;
            // Vertical easing ignores velocity and closes a fixed 0.045 of the gap each frame.
            terrainCam.y += (target.y - terrainCam.y) * 0.045f * 1;

            if (terrainCam.maintainVelocity) {
                terrainCam.velocity += (target.velocity - terrainCam.velocity) * vLerp * 1;
            }
        }

        time += world.delta;

        // Shake fades by 0.15 per frame down to zero, for example 0.4, 0.25, 0.1, 0. The jitter
        // below is added to the camera position and not undone.
        if (terrainCam.shake > 0) terrainCam.shake = Math.max(terrainCam.shake - 0.15f, 0);

        terrainCam.x += Rand.range(-terrainCam.shake, terrainCam.shake);
        terrainCam.y += Rand.range(-terrainCam.shake, terrainCam.shake);
    }
}
