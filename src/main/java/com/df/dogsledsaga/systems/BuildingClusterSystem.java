/*
 * Lays out rows of building clusters just ahead of the terrain camera. For each cluster entity, it
 * alternates between "on" segments and gap segments. An "on" segment builds a NestedSprite of
 * randomly picked buildings and spawns a display entity for it, while a gap segment only moves the
 * cluster's position forward. Building types come from a weighted shuffle bag filled in the
 * constructor. Each placed cluster's span is added to the layer's blankOnlyRanges, and later
 * buildings that collide with a recorded range are left out. begin fetches the camera and race
 * track from the "Terrain" tagged entity before process needs them.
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
import com.df.dogsledsaga.c.scenery.BuildingCluster;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.factories.TrackEntityFactory;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.FloatPair;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.ShuffleBag;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class BuildingClusterSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<BuildingCluster> bcMapper;

    private TerrainCamera terrainCam;
    /**
     * Parallel to buildingsQueued: index i holds the x offset of building i inside the nested
     * sprite. Both are static, so every builder call clears and reuses them.
     */
    private static IntArray positionsQueued = new IntArray();
    private static Array<Sprite> buildingsQueued = new Array<>();
    /**
     * The order in which indices are drawn from this bag decides the order buildings are added to
     * the nested sprite.
     */
    private static ShuffleBag zShuffleBag = new ShuffleBag();
    private static ShuffleBag typeShuffleBag;
    private boolean checkProcessing = true;
    private RaceTrack raceTrack;

    public void setCheckProcessing(boolean checkProcessing) {
        this.checkProcessing = checkProcessing;
    }

    public BuildingClusterSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(BuildingCluster.class), screen);
        // The bag is static but rebuilt by each constructor, weighting each building type's
        // ordinal by its chance(); the static builder uses whichever bag was built last.
        typeShuffleBag = new ShuffleBag();
        for (BuildingCluster.BuildingType type: BuildingCluster.BuildingType.values()) typeShuffleBag.add(type.ordinal(), type.chance());
    }

    @Override
    protected void begin() {
        if (terrainCam == null || raceTrack == null) {
            terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
            raceTrack = world.getManager(TagManager.class).getEntity("Terrain").getComponent(RaceTrack.class);
        }
    }

    @Override
    protected void process(Entity e) {
        BuildingCluster cluster = bcMapper.get(e);
        // Keeps spawning until posProgress passes the world x of screen x 852 on this layer.
        // Sprite widths are screen pixels, so they are divided by the parallax ratio; a 120-pixel
        // cluster at ratio 0.5 advances posProgress by 240.
        while (cluster.posProgress < WorldPosUtils.screenToWorldX(852f, terrainCam.x, cluster.layer.layerList.getParallaxRatio())) {
            if (cluster.clusterOn) {
                NestedSprite ns = createBuildingClusterNestedSprite(cluster, raceTrack);
                TrackEntityFactory.createBuildingClusterDisplay(world, ns, cluster.posProgress, cluster.layer.number);
                float rightEdgeTPos = cluster.posProgress + (ns.getWidth() / cluster.layer.layerList.getParallaxRatio());
                cluster.layer.blankOnlyRanges.add(new FloatPair(cluster.posProgress, rightEdgeTPos));
                cluster.posProgress = rightEdgeTPos;
                // Both branches zero segmentWidth, so the check below runs on every pass: an "on"
                // segment is always followed by a gap, and a gap by an "on" segment.
                cluster.segmentWidth = 0f;
            } else {
                cluster.posProgress += cluster.segmentWidth / cluster.layer.layerList.getParallaxRatio();
                cluster.segmentWidth = 0f;
            }
            if (cluster.segmentWidth <= 0) {
                cluster.clusterOn = !cluster.clusterOn;
                // A new width is drawn between minSegW and maxSegW, and gap widths are scaled by
                // gapRatio.
                cluster.segmentWidth = Rand.range(cluster.minSegW, cluster.maxSegW) * (cluster.clusterOn ? 1f : cluster.gapRatio);
            }
        }
    }

    @Override
    protected boolean checkProcessing() {
        return super.checkProcessing() && checkProcessing;
    }

    /**
     * Passes a null race track through to each building type's getSprite.
     */
    public static NestedSprite createBuildingClusterNestedSprite(BuildingCluster cluster) {
        return createBuildingClusterNestedSprite(cluster, null);
    }

    public static NestedSprite createBuildingClusterNestedSprite(BuildingCluster cluster, RaceTrack raceTrack) {
        NestedSprite ns = new NestedSprite();
        positionsQueued.clear(); buildingsQueued.clear(); zShuffleBag.clear();
        BuildingCluster.BuildingType prevBuildingType = null;
        int pos = 0;
        float segmentW = cluster.segmentWidth;
        // Adds buildings until their net widths cover the segment, so the last one can overshoot.
        // A 40-pixel sprite with insetL 3, insetR 2 and no gap gives netW 35. It is placed 3
        // pixels left of pos so that insets overlap neighbours.
        while (segmentW > 0) {
            BuildingCluster.BuildingType buildingType = BuildingCluster.BuildingType.values()[typeShuffleBag.grab()];
            // A repeat of the previous type may get one redraw, and the redraw can still return
            // the same type.
            if (buildingType == prevBuildingType && Rand.chance()) { //Try again
                buildingType = BuildingCluster.BuildingType.values()[typeShuffleBag.grab()];
            }
            prevBuildingType = buildingType;
            Sprite sprite = buildingType.getSprite(raceTrack);
            buildingsQueued.add(sprite);
            positionsQueued.add(pos - buildingType.getInsetL());
            // Most buildings sit flush, and an occasional random gap from Rand.intRange(1, 8)
            // pixels separates them.
            int gap = Rand.chance(0.9f) ? 0 : Rand.intRange(1, 8);
            int netW = (int) sprite.getWidth() - buildingType.getInsetL() - buildingType.getInsetR() + gap;
            segmentW -= netW;
            pos += netW;
        }
        zShuffleBag.fillIncrementally(buildingsQueued.size);
        for (int i=0; i<buildingsQueued.size; i++) {
            int n = zShuffleBag.grab();
            Sprite sprite = buildingsQueued.get(n);
            // Converts the building's local pixel span into track units using the parallax ratio.
            // Buildings overlapping any recorded blank-only range are skipped rather than drawn.
            float lo = cluster.posProgress + positionsQueued.get(n) / cluster.layer.layerList.getParallaxRatio();
            float hi = lo + sprite.getWidth() / cluster.layer.layerList.getParallaxRatio();
            if (!TerrainTileSystem.checkBlankOnlyCollision(lo, hi, cluster.layer.blankOnlyRanges)) {
                ns.addSprite(sprite, positionsQueued.get(n), 0);
            }
        }
        return ns;

    }

}
