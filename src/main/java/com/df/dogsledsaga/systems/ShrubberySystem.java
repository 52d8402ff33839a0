/*
 * Fills each Shrubbery layer with shrub clusters ahead of the terrain camera. process keeps
 * building clusters until posProgress reaches the world x for screen x 660.3, placing each one at
 * posProgress. It then advances posProgress by the cluster's width times the parallax ratio plus a
 * random cluster gap. A cluster holds one to maxClusterCount shrubs, with optional lit holiday
 * overlays at night.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.scenery.Shrubbery;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.factories.TrackEntityFactory;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class ShrubberySystem extends GamePausableProcessingSystem {
    @Mapper
    ComponentMapper<Shrubbery> sMapper;

    private TerrainCamera terrain;

    public ShrubberySystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(Shrubbery.class), screen);
    }

    @Override
    protected void begin() {
        if (terrain == null)
            terrain = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
    }

    @Override
    protected void process(Entity e) {
        Shrubbery shrubbery = sMapper.get(e);

        while (shrubbery.posProgress < WorldPosUtils.screenToWorldX(660.3f, terrain.x, shrubbery.layer.layerList.getParallaxRatio())) {
            NestedSprite ns = createShubberyNestedSprite(shrubbery);
            TrackEntityFactory.createShrubberyClusterDisplay(world, ns, shrubbery.posProgress, shrubbery.layer);

            shrubbery.posProgress += ns.getWidth() * shrubbery.layer.layerList.getParallaxRatio();
            shrubbery.posProgress += Rand.range(shrubbery.minClusterGap, shrubbery.maxClusterGap);
        }
    }

    private NestedSprite createShubberyNestedSprite(Shrubbery shrubbery) {
        NestedSprite ns = new NestedSprite();

        int prevShrubIdx = -1;
        int x = 0;

        for (int i=0, l=Rand.intRange(1, shrubbery.maxClusterCount); i<l; i++) {
            int shrubIdx;
            // Rerolls until the shrub differs from the previous one, so the same shrub never
            // appears twice in a row.
            do {
                shrubIdx = Rand.intRange(shrubbery.shrubArray.size -1);
            } while (shrubIdx == prevShrubIdx);

            prevShrubIdx = shrubIdx;
            Shrubbery.Shrub shrub = shrubbery.shrubArray.get(shrubIdx);

            int yRandOffset = Rand.intRange(shrubbery.maxYOffset);

            // xR is the shrub's right edge, so its whole span, not just its left x, is checked
            // against the blank-only ranges.
            float xR = x + shrub.sprite.getWidth() * shrubbery.layer.layerList.getParallaxRatio();
            if (!TerrainTileSystem.checkBlankOnlyCollision(x + shrubbery.posProgress, xR + shrubbery.posProgress, shrubbery.layer.blankOnlyRanges)) {

                ns.addSprite(shrub.sprite, x, -shrub.anchorY - yRandOffset);

                // The overlay name replaces everything from the last '-' with -nitelite-xmas; a
                // shrub named bush-2 would look for bush-nitelite-xmas.
                String xmasName = shrub.name.substring(0, shrub.name.lastIndexOf("-")) + "-nitelite-xmas";
                // The overlay needs xmas and nite both set, a 75% roll and an existing atlas
                // entry. It is forced onto the light source layer and shares the shrub's position.
                if (shrubbery.xmas && shrubbery.nite && Rand.chance(0.75f) && TextureAtlasManager.names.contains(xmasName, false)) {
                    Sprite xmasSprite = TextureAtlasManager.createSprite(xmasName);
                    xmasSprite.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
                    ns.addSprite(xmasSprite, x, -shrub.anchorY - yRandOffset);
                }
            }

            // x advances even when a shrub was skipped, leaving an empty slot in the cluster.
            x += Rand.intRange(shrubbery.minShrubGap, shrubbery.maxShrubGap);
        }

        return ns;
    }
}
