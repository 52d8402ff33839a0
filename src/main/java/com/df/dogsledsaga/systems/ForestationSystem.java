/*
 * Generates forest scenery ahead of the terrain camera for each Forestation entity, alternating
 * tree segments with empty gaps along its layer. process advances posProgress until it reaches the
 * world x that screen x 660.3 maps to on this layer. Each tree segment becomes one cluster
 * display, placed at posProgress through TrackEntityFactory. A cluster is a NestedSprite of random
 * trunk and foliage pairs, spaced by random gaps, leaving out trees that fall in the layer's
 * blank-only ranges. The scratch queues are shared fields and are cleared at the start of every
 * cluster build.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.scenery.Forestation;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.factories.TrackEntityFactory;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.ShuffleBag;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class ForestationSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Forestation> fMapper;

    private TerrainCamera terrain;

    /**
     * Parallel scratch queues: entry n of each holds the x offset, foliage and trunk of the nth
     * tree in the cluster being built.
     */
    private IntArray positionsQueued = new IntArray();
    private Array<Forestation.Foliage> foliagesQueued = new Array<>();
    private Array<Forestation.Trunk> trunksQueued = new Array<>();
    private ShuffleBag zShuffleBag = new ShuffleBag();

    public ForestationSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(Forestation.class), screen);
    }

    @Override
    protected void begin() {
        if (terrain == null)
            terrain = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
    }

    @Override
    protected void process(Entity e) {
        Forestation forest = fMapper.get(e);


        while (forest.posProgress < WorldPosUtils.screenToWorldX(660.3f, terrain.x, forest.layer.layerList.getParallaxRatio())) {
            if (forest.forestOn) {
                TrackEntityFactory.createForestationClusterDisplay(world, createForestClusterNestedSprite(forest), forest.posProgress, forest.layer);
                forest.posProgress += forest.remainingSegmentWidth;
                forest.remainingSegmentWidth = 0;
            } else {
                forest.posProgress += forest.remainingSegmentWidth;
                forest.remainingSegmentWidth = 0;
            }

            forest.forestOn = !forest.forestOn;
            // The width rolled here is for the segment just toggled to, so a gap gets gapRatio
            // applied: a roll of 300 with gapRatio 0.5 makes the next gap 150 wide.
            forest.remainingSegmentWidth = Rand.range(forest.minSegW, forest.maxSegW) * (forest.forestOn ? 1 : forest.gapRatio);
        }
    }

    private NestedSprite createForestClusterNestedSprite(Forestation forest) {
        NestedSprite ns = new NestedSprite();

        positionsQueued.clear();
        foliagesQueued.clear();
        trunksQueued.clear();

        zShuffleBag.clear();

        int pos = 0;
        float segment = forest.remainingSegmentWidth;
        int prevFoliageIndex = -1, prevTrunkIndex = -1;

        // Example: a segment of 100 with every gap rolled at 30 queues four trees, with 100, 70,
        // 40 and 10 left before each. At parallax ratio 0.5 their offsets are 0, 15, 30 and 45.
        // pos is an int, so each compound add truncates.
        while (segment > 0) {
            int trunkIndex = Rand.intRange(forest.trunkArray.size -1);
            int foliageIndex = Rand.intRange(forest.foliageArray.size -1);

            // Rerolls only when both trunk and foliage repeat the previous tree. If both arrays
            // hold a single entry, no reroll is made.
            while ((forest.trunkArray.size > 1 || forest.foliageArray.size > 1) && trunkIndex == prevTrunkIndex && foliageIndex == prevFoliageIndex) {
                trunkIndex = Rand.intRange(forest.trunkArray.size -1);
                foliageIndex = Rand.intRange(forest.foliageArray.size -1);
            }

            prevFoliageIndex = foliageIndex;
            prevTrunkIndex = trunkIndex;

            trunksQueued.add(forest.trunkArray.get(trunkIndex));
            foliagesQueued.add(forest.foliageArray.get(foliageIndex));
            positionsQueued.add(pos);

            float nextTreeGap = Rand.range(forest.minTreeGap, forest.maxTreeGap);
            segment -= nextTreeGap;
            pos += nextTreeGap * forest.layer.layerList.getParallaxRatio();
        }

        // Shifting every sprite by the first foliage's anchorX puts that foliage's left edge at x
        // 0 of the cluster.
        int firstHalfW = foliagesQueued.get(0).anchorX;
        // Indexes come from the shuffle bag, so trees are added to the nested sprite in a shuffled
        // order rather than left to right.
        zShuffleBag.fillIncrementally(positionsQueued.size);
        for (int i=0, l=positionsQueued.size; i<l; i++) {
            int n = zShuffleBag.grab();
            float treePos = positionsQueued.get(n);

            // The tree's world x is tested as a single point (lo equals hi). A hit drops only that
            // tree.
            if (TerrainTileSystem.checkBlankOnlyCollision(treePos + forest.posProgress, treePos + forest.posProgress, forest.layer.blankOnlyRanges))
                continue;

            Forestation.Trunk trunk = trunksQueued.get(n);
            Forestation.Foliage foliage = foliagesQueued.get(n);

            ns.addSprite(trunk.sprite, treePos - trunk.anchorX + firstHalfW, 0);
            // The foliage is offset so its anchor lands on the trunk's anchor point, with the
            // trunk base at y 0.
            ns.addSprite(foliage.sprite, treePos - foliage.anchorX + firstHalfW, trunk.anchorY - foliage.anchorY);
        }

        return ns;
    }

}
