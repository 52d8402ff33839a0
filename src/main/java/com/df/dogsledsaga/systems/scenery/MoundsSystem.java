/*
 * Keeps a strip of mound sprites filling the visible terrain for each entity with a Mounds
 * component. Each frame it adds randomly chosen sprites on the right until the placement cursor
 * posProgress passes the world x of the right screen edge. It then drops sprites from the front
 * once they have scrolled past the left cutoff. The terrain camera is fetched once in begin and
 * shared by every process call. World and screen x are converted using the layer's parallax ratio.
 */
package com.df.dogsledsaga.systems.scenery;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.scenery.Mounds;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class MoundsSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Mounds> mMapper;
    @Mapper ComponentMapper<Position> pMapper;
    @Mapper ComponentMapper<WorldPos> wpMapper;

    private TerrainCamera terrainCam;

    public MoundsSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(Mounds.class), screen);
    }

    @Override
    protected void begin() {
        // begin runs before process each frame, so caching the camera here on the first run lets
        // process use terrainCam without a lookup.
        if (terrainCam == null) terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
    }

    @Override
    protected void process(Entity e) {
        Mounds mounds = mMapper.get(e);
        Position position = pMapper.get(e);

        // add mounds
        float worldCamRight = WorldPosUtils.screenToWorldX(639f, terrainCam.x, mounds.layer.layerList.getParallaxRatio());
        while (mounds.posProgress < worldCamRight) {
            // The sprite's local x is its screen destination minus the entity's own x, because
            // sprites are stored relative to position.
            float screenXDest = WorldPosUtils.worldToScreenX(mounds.posProgress - terrainCam.x, mounds.layer.layerList.getParallaxRatio());

            Sprite sprite = mounds.options.get(Rand.intRange(mounds.options.size - 1)).sprite;
            mounds.ns.addSprite(
                    sprite,
                    screenXDest - position.x,
                    -Rand.intRange(mounds.maxYOffset));

            // The cursor advances by sprite width minus a random overlap between minOverlap and
            // maxOverlap, then divides by the parallax ratio to turn screen pixels into world
            // units; e.g. width 40, overlap 8, ratio 0.5 gives 64.
            mounds.posProgress += (sprite.getWidth() - Rand.intRange(mounds.minOverlap, mounds.maxOverlap)) / mounds.layer.layerList.getParallaxRatio();
        }

        // remove mounds
        while (position.x + mounds.ns.getSpriteX(0) + mounds.ns.getSprite(0).getWidth() < -213f) {
            mounds.ns.removeSprite(0);
        }
    }

}
