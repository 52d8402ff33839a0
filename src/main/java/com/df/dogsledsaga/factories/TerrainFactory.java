/*
 * Builds the scrolling race scenery as entities in an Artemis world: a root terrain entity that
 * holds one TerrainCamera, five numbered ground layers each with a padding entity beneath, a
 * mountain layer six, and a scatter of clouds. createTerrain drives everything in that order. Each
 * layer entity gets a TerrainLayer, Position, Display, Lighting and a WorldPos computed from the
 * shared camera, and is seeded with its first tile through TerrainTileSystem.addTerrainTile.
 * Scenery components such as buildings, forests, shrubs, balloons and mounds are attached only
 * after a layer exists, because they take its TerrainLayer. The root entity gets the race track
 * and its lighting scheme, is tagged "Terrain" and is added to the world last.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.scenery.Balloons;
import com.df.dogsledsaga.c.scenery.BuildingCluster;
import com.df.dogsledsaga.c.scenery.Forestation;
import com.df.dogsledsaga.c.scenery.PaddingUnderTerrain;
import com.df.dogsledsaga.c.scenery.Shrubbery;
import com.df.dogsledsaga.c.scenery.TerrainLayer;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.systems.TerrainTileSystem;
import com.df.dogsledsaga.utils.FloatPair;
import com.df.dogsledsaga.utils.PerlinNoise;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.SaveUtils;
import com.df.dogsledsaga.utils.ShuffleBag;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class TerrainFactory {

    /**
     * Generates a league-one race track on the spot and hands it to the RaceTrack overload.
     */
    public static Entity createTerrain(World world, int teamSize) {
        RaceTrack raceTrack = RaceTrackFactory.createRaceTrack(League.ONE);
        return createTerrain(world, raceTrack);
    }

    /**
     * The one camera created here is passed to every layer, so all layer WorldPos values are
     * computed from the same camera.
     */
    public static Entity createTerrain(World world, RaceTrack raceTrack) {
        Entity e = world.createEntity();
        TerrainCamera camera = new TerrainCamera();
        e.addComponent(camera);

        // create terrain layer
        boolean party = !raceTrack.tutorial && SaveUtils.isParty();
        // Builds layers L1 to L5 in ascending order. Each layer and its padding look up enum
        // constants by the built names "L"+i and "LAYER"+i, so valueOf throws
        // IllegalArgumentException if a constant is missing. Balloons go on layers 1 to 3 only
        // when party is true, which never happens on a tutorial track.
        for (int i = 1; i <= 5; i++) {
            Entity layerEntity = createTerrainLayer(world, camera, raceTrack, i);
            createPaddingUnderTerrain(world, TerrainLayerList.valueOf("L" + i), LightingScheme.LightingLayers.valueOf("LAYER" + i));

            TerrainLayer layer = layerEntity.getComponent(TerrainLayer.class);

            // special cases for particular layers
            if (i == 5) {
                // Mounds
                MoundFactory.createMounds(world, layer, 5, 0, 6);
            }
            // Layer 4 reserves 100-unit blank windows centred on the start and end, for example
            // startPos 500 gives 450 to 550. createTerrainLayer has already added the first tile
            // before these ranges are added to the list.
            if (i == 4) {
                // Buildings
                layer.blankOnlyRanges.add(new FloatPair(raceTrack.startPos - 50, raceTrack.startPos + 50));
                layer.blankOnlyRanges.add(new FloatPair(raceTrack.endPos - 50, raceTrack.endPos + 50));
                layerEntity.addComponent(new BuildingCluster(layer, 6, 200, 300));
                // Forest
                layerEntity.addComponent(new Forestation(layer, 3, 300, 1000, 24, 100));
                // Shrubbery
                Shrubbery shrubbery = new Shrubbery(layer, 5, 3, 700, 2400, 12, 32);
                // The night and xmas flags are copied from the track before the component is
                // attached to the layer; the same pattern repeats on layers 3 and 1.
                shrubbery.nite = raceTrack.night;
                shrubbery.xmas = raceTrack.xmas;
                layerEntity.addComponent(shrubbery);
                // Mounds
                MoundFactory.createMounds(world, layer, 6, 0, 10);
            }
            if (i == 3) {
                // Forest
                layerEntity.addComponent(new Forestation(layer, 3, 300, 1000, 24, 100));
                // Shrubbery
                Shrubbery shrubbery = new Shrubbery(layer, 3, 3, 400, 1800, 50, 100);
                shrubbery.nite = raceTrack.night;
                shrubbery.xmas = raceTrack.xmas;
                layerEntity.addComponent(shrubbery);
                if (party) {
                    layerEntity.addComponent(new Balloons(i, 50, 100, raceTrack.endPos));
                }
                // Mounds
                MoundFactory.createMounds(world, layer, 8, 0, 15);
            }
            if (i == 2 && party) {
                layerEntity.addComponent(new Balloons(i, 50, 100, raceTrack.endPos));
            }
            if (i == 1) {
                // Shrubbery
                Shrubbery shrubbery = new Shrubbery(layer, 3, 8, 350, 1600, 80, 120);
                shrubbery.nite = raceTrack.night;
                shrubbery.xmas = raceTrack.xmas;
                layerEntity.addComponent(shrubbery);
                if (party) {
                    layerEntity.addComponent(new Balloons(i, 50, 100, raceTrack.endPos));
                }
            }
        }

        // create mountain layer (L6)
        createMountainLayer(world, camera, raceTrack, (raceTrack.screenLengths * 426f), LightingScheme.LightingLayers.valueOf("LAYER6"));
        // create padding
        createPaddingUnderTerrain(world, TerrainLayerList.L6, LightingScheme.LightingLayers.LAYER6);

        // create clouds
        createClouds(world, (int) Range.toRange(Rand.diceScale(3, 10), 20, 60));

        // The root entity carries the track's lighting scheme next to the camera and the track
        // itself.
        e.addComponent(raceTrack.lightingScheme);

        e.addComponent(raceTrack);
        // The tag is registered before addToWorld, so other code can look up this entity by
        // "Terrain" as soon as it enters the world.
        world.getManager(TagManager.class).register("Terrain", e);
        e.addToWorld();
        return e;
    }

    /**
     * The z slot is derived from the enum ordinal, so L1 (ordinal 0) gives LAYER1_C and L6 gives
     * LAYER6_C. This only works while the TerrainLayerList constants are declared in L1 to L6
     * order.
     */
    private static Entity createPaddingUnderTerrain(World world, TerrainLayerList layerList, LightingScheme.LightingLayers lightingLayer) {
        Entity e = world.createEntity();
        PaddingUnderTerrain paddingUnderTerrain = new PaddingUnderTerrain(layerList);
        e.addComponent(paddingUnderTerrain);
        Display display = new Display(paddingUnderTerrain.quad);
        display.z = ZList.valueOf("LAYER" + (layerList.ordinal() + 1) + "_C");
        e.addComponent(display);

        // centers it
        e.createComponent(Position.class).set((GameRes.currentWidth - 426f) / 2f, 0);

        e.addComponent(new Lighting(lightingLayer));
        e.addToWorld();
        return e;
    }

    /**
     * Spreads the clouds horizontally with 1D Perlin noise sampled at i/count, for example i = 5
     * of 20 samples at 0.25. The samples are first collected so their observed minimum and maximum
     * can rescale them to 0..1 in the second pass. Sprite names come from a ShuffleBag sized to
     * the atlas's "cloud" entries.
     */
    private static void createClouds(World world, int count) {
        Array<String> cloudNames = TextureAtlasManager.getNames("cloud");
        ShuffleBag cloudShuffleBag = new ShuffleBag(cloudNames.size);
        PerlinNoise perlinNoise = new PerlinNoise(Rand.intRange(1000));
        // Starting max at -1 and min at 1 lets the first sample replace both.
        float noiseMax = -1, noiseMin = 1;
        FloatArray noiseSamples = new FloatArray(count);
        for (int i = 0; i < count; i++) {
            float rand = perlinNoise.noise1((float) i / (float) count);
            noiseSamples.add(rand);
            noiseMax = Math.max(rand, noiseMax);
            noiseMin = Math.min(rand, noiseMin);
        }
        for (int i = 0; i < count; i++) {
            Entity e = world.createEntity();
            Sprite sprite = TextureAtlasManager.createSprite(cloudNames.get(cloudShuffleBag.grab()));
            float rand = noiseSamples.get(i);
            float range = Range.toScale(rand, noiseMin, noiseMax);
            // Maps the normalised noise onto -213..639, which spans half a 426-wide screen beyond
            // each side. For example, 0.5 gives 213, and subtracting half the sprite width centres
            // the cloud there.
            float x = Range.toRange(range, -213, 639) - sprite.getWidth() / 2f;
            // y = c * t^4 + b keeps most clouds near the top of the mountain layer, fewer higher up
            float t = Rand.range(1f);
            float b = TerrainLayerList.L6.getTop();
            float c = 300 - b;
            // With c = 300 - b, t = 0 puts the cloud centre at the top of L6 and t = 1 puts it at
            // 300. t = 0.5 gives t^4 = 0.0625, only about six percent of the way up.
            float y = c * t * t * t * t + b - sprite.getHeight() / 2f;
            Position position = e.createComponent(Position.class);
            position.set(x, y);
            Display display = new Display(sprite);
            display.z = ZList.SKY_B;
            e.addComponent(display);
            e.addComponent(new Lighting(LightingScheme.LightingLayers.CLOUDS));
            e.addToWorld();
        }
    }

    /**
     * Creates one ground layer, placed at x -213 and at the bottom of its TerrainLayerList entry,
     * and tags it "Layer"+number. Both edges are reset to 0 before the first tile is added.
     * leftMostTileWidth is read from the nested sprite afterwards, so it equals the width after
     * that single tile.
     */
    public static Entity createTerrainLayer(World world, TerrainCamera camera, RaceTrack raceTrack, int number) {
        Entity e = world.createEntity();
        TerrainLayer layer = new TerrainLayer(number);
        layer.tileSet = new TerrainLayer.StandardTileset(layer, layer.blankOnlyRanges);
        // Ground layers use no base overlap, while the mountain layer instead sets maxOverlap to
        // 60.
        layer.baseOverlap = 0;
        e.addComponent(layer);
        Position position = e.createComponent(Position.class);
        position.set(-213, TerrainLayerList.valueOf("L" + number).getBottom());
        Display display = new Display(layer.nestedSprite);
        display.z = layer.z;
        e.addComponent(display);
        LightingScheme.LightingLayers lightingLayer = LightingScheme.LightingLayers.valueOf("LAYER" + number);
        e.addComponent(new Lighting(lightingLayer));
        WorldPos wPos = WorldPosUtils.createWorldPosFromScreenPos(position, camera, layer.layerList);
        e.addComponent(wPos);

        // add the first section and mark the edges
        layer.rightEdge = 0;
        layer.leftEdge = 0;
        TerrainTileSystem.addTerrainTile(layer, -213, 0, raceTrack);
        layer.leftMostTileWidth = (int) layer.nestedSprite.getWidth();
        world.getManager(TagManager.class).register("Layer" + number, e);
        e.addToWorld();
        return e;
    }

    /**
     * Creates layer 6 with a mountain tileset and fills tiles until the right edge reaches 852,
     * then adds one extra. The loop relies on each addTerrainTile call advancing rightEdge. Unlike
     * layers 1 to 5, this entity is not registered with TagManager.
     */
    private static Entity createMountainLayer(World world, TerrainCamera camera, RaceTrack raceTrack, float raceLength, LightingScheme.LightingLayers lightingLayer) {
        Entity e = world.createEntity();
        TerrainLayer layer = new TerrainLayer(6);
        layer.maxOverlap = 60;
        // place the mountains somewhere between 15% and 85% of the race length
        float mountainPos = Rand.range(0.15f, 0.85f) * raceLength * layer.layerList.getParallaxRatio();
        layer.tileSet = new TerrainLayer.MountainTileset(mountainPos);
        e.addComponent(layer);
        Position position = e.createComponent(Position.class);
        position.set(-213, TerrainLayerList.L6.getBottom());
        Display display = new Display(layer.nestedSprite);
        display.z = layer.z;
        e.addComponent(display);
        e.addComponent(new Lighting(lightingLayer));

        WorldPos tPos = WorldPosUtils.createWorldPosFromScreenPos(position, camera, layer.layerList);
        e.addComponent(tPos);

        // add the first section and mark the edges
        layer.rightEdge = 0;
        layer.leftEdge = 0;
        TerrainTileSystem.addTerrainTile(layer, -213, 0, raceTrack);
        layer.leftMostTileWidth = (int) layer.nestedSprite.getWidth();
        while (layer.rightEdge < 852) {
            TerrainTileSystem.addTerrainTile(layer, -213, 0, raceTrack);
        }
        // add one more tile as padding
        TerrainTileSystem.addTerrainTile(layer, -213, 0, raceTrack);
        e.addToWorld();
        return e;
    }

}
