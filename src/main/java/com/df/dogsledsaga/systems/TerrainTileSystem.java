/*
 * Keeps each TerrainLayer's strip of tiles covering the screen. Tiles are appended at the right
 * until the layer's right edge passes screen x 639. Unless the race track keeps tiles, leftmost
 * tiles are dropped once they lie fully past x -213. Camera and race track both come from the
 * "Terrain" tagged entity. The static helpers are also used by the scenery systems to test
 * placements against blank-only ranges.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.scenery.TerrainLayer;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.Collision;
import com.df.dogsledsaga.utils.FloatPair;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class TerrainTileSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<TerrainLayer> tlMapper;
    @Mapper ComponentMapper<Position> pMapper;

    private TerrainCamera terrain;
    private RaceTrack raceTrack;

    public TerrainTileSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForOne(TerrainLayer.class), raceScreen);
    }

    public TerrainTileSystem() {
        this(null);
    }

    @Override
    protected void begin() {
        if (terrain == null || raceTrack == null) {
            Entity terrainEntity = world.getManager(TagManager.class).getEntity("Terrain");
            terrain = terrainEntity.getComponent(TerrainCamera.class);
            raceTrack = terrainEntity.getComponent(RaceTrack.class);
        }

    }

    @Override
    protected void process(Entity e) {
        TerrainLayer layer = tlMapper.get(e);
        Position position = pMapper.get(e);

        while (layer.rightEdge + position.x < 639) {
            addTerrainTile(layer, position.x, terrain.x, raceTrack);
        }

        if (!raceTrack.keepTiles) {
            // A tile is dropped only once its right edge, leftEdge plus its width, is past the
            // limit. The edge and width are then read from the new first sprite.
            while (layer.leftEdge + layer.leftMostTileWidth + position.x < -213f) {
                layer.nestedSprite.removeSprite(0);
                layer.leftEdge = (int) layer.nestedSprite.getSpriteX(0);
                layer.leftMostTileWidth = (int) layer.nestedSprite.getSprite(0).getWidth();
            }
        }
    }

    /**
     * Returns true if [lo, hi] overlaps any blank-only range; an empty list gives false.
     */
    public static boolean checkBlankOnlyCollision(float lo, float hi, Array<FloatPair> blankOnlyRanges) {
        for (FloatPair range : blankOnlyRanges) {
            if (Collision.rangeCollision(range.lo, range.hi, lo, hi))
                return true;
        }
        return false;
    }

    public static int addTerrainTile(TerrainLayer layer, float xPosition, float cameraPos, RaceTrack raceTrack) {
        // The tile set picks the next tile from the world x of the layer's current right edge.
        Sprite tile = layer.tileSet.getNextTile(
                WorldPosUtils.screenToWorldX(layer.rightEdge + xPosition, cameraPos, layer.layerList.getParallaxRatio()), raceTrack
        );
        layer.nestedSprite.addSprite(tile, layer.rightEdge, 0);

        // Each tile overlaps the next by a fraction of its width rolled between 0.1 and 0.33,
        // limited to 0..maxOverlap. For a 100-wide tile, a roll of 0.2 gives an overlap of 20, or
        // 15 if maxOverlap is 15, so rightEdge advances 85.
        int tileWidth = (int) (tile.getWidth() - Math.round(Range.limit(tile.getWidth() * Rand.range(0.1f, 0.33f), 0, layer.maxOverlap)));
        layer.rightEdge += tileWidth;
        return tileWidth;
    }
}
