/*
 * Places race-track objects as entities, each positioned in world coordinates on one parallax
 * layer: start and finish gates, the restock post, trees, the jump, wind and scenery clusters. The
 * restock, tree, jump and wind creators each build a single entity that holds a copy of its
 * position list. They remove the first entry as the current WorldPos x, or use -2000 when the list
 * is empty, and leave the rest in the component. createTrackEntity is the shared helper for the
 * gates, finish line and scenery clusters: it adds Display, an Animation for animated sprites,
 * layer-keyed Lighting, a Position at the origin and a WorldPos, then adds the entity to the
 * world.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.c.display.Animation;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.PerspectiveSwitcher;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.scenery.TerrainLayer;
import com.df.dogsledsaga.c.track.DeleteAfterPassed;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.track.trackEntities.CrossbarFinishLineBack;
import com.df.dogsledsaga.c.track.trackEntities.CrossbarFinishLineFore;
import com.df.dogsledsaga.c.track.trackEntities.Jump;
import com.df.dogsledsaga.c.track.trackEntities.JumpPopup;
import com.df.dogsledsaga.c.track.trackEntities.Popup;
import com.df.dogsledsaga.c.track.trackEntities.Restock;
import com.df.dogsledsaga.c.track.trackEntities.Tree;
import com.df.dogsledsaga.c.track.trackEntities.Wind;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.systems.trackEntities.TreeSystem;
import com.df.dogsledsaga.utils.RoundUtils;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class TrackEntityFactory {

    /**
     * A startPos or endPos of 0 is treated as absent, so no gate is built there. Null or empty
     * restock, tree and wind lists are skipped. The jump is always created, even with no
     * positions.
     */
    public static void createTrackEntities(World world, int teamSize, RaceTrack raceTrack) {
        if (raceTrack.startPos != 0) {
            // finish and start line
            createFinishLine(world, raceTrack.startPos);
            // Each gate is two sprites at the same world x on layer 4: a back half at LAYER4_B and
            // a front half at LAYER4_F. The y is -1 divided by the L4 parallax ratio.
            createPerspectiveSwitchEntity(world, "background-gate-b", raceTrack.startPos,  -1f / TerrainLayerList.L4.getParallaxRatio(), 4, ZList.LAYER4_B);
            createPerspectiveSwitchEntity(world, "background-gate-f", raceTrack.startPos,  -1f / TerrainLayerList.L4.getParallaxRatio(), 4, ZList.LAYER4_F);
        }

        // restock
        if (!(raceTrack.restockPositions == null || raceTrack.restockPositions.size == 0)) {
            // Passes a fresh copy of the track's list; createRestockPost copies it again.
            createRestockPost(world, new FloatArray(raceTrack.restockPositions));
        }

        // trees
        if (!(raceTrack.treePositions == null || raceTrack.treePositions.size == 0)) {
            createTree(world, raceTrack.treePositions);
        }

        // jump
        // this will create one dummy jump if it doesn't have positions
        createJump(world, raceTrack.jumpPositions);

        // wind
        if (!(raceTrack.windPositions == null || raceTrack.windPositions.size == 0)) {
            createWind(world, raceTrack.windPositions);
        }

        // finish line
        if (raceTrack.endPos != 0) {
            // finish and start line
            createFinishLine(world, raceTrack.endPos);
            createPerspectiveSwitchEntity(world, "background-gate-b", raceTrack.endPos,  -1f / TerrainLayerList.L4.getParallaxRatio(), 4, ZList.LAYER4_B);
            createPerspectiveSwitchEntity(world, "background-gate-f", raceTrack.endPos,  -1f / TerrainLayerList.L4.getParallaxRatio(), 4, ZList.LAYER4_F);

        }
    }

    /**
     * The tutorial version has no null or empty checks, so every position list must be non-null,
     * since copying a null FloatArray throws. Trees are forced to the tall-only type. Only a
     * start-position finish line is built, with no gate sprites.
     */
    public static void createTutorialTrackEntities(World world, RaceTrack raceTrack) {
        //restock
        createRestockPost(world, new FloatArray(raceTrack.restockPositions));

        // trees
        createTree(world, raceTrack.treePositions,true);

        // jump
        createJump(world, raceTrack.jumpPositions);

        // wind
        createWind(world, raceTrack.windPositions);

        // finish line
        createFinishLine(world, raceTrack.startPos);
    }

    public static Entity createTrackEntity(World world, String name, float worldX, float y, int layer, ZList z) {
        return createTrackEntity(world, TextureAtlasManager.createSprite(name), worldX, y, layer, z);
    }

    public static Entity createTrackEntity(World world, IDisplayable displayable, float worldX, float y, int layer, ZList z) {
        return createTrackEntity(world, displayable, worldX, y, layer, z, false);
    }

    /**
     * Positions are given per layer, and the layer number selects both the Lighting constant
     * "LAYER"+layer and the TerrainLayerList constant "L"+layer, so it must name an existing
     * constant of each. When deleteAfterPassed is set, the marker component is given the
     * displayable's width.
     */
    public static Entity createTrackEntity(World world, IDisplayable displayable, float worldX, float y, int layer, ZList z, boolean deleteAfterPassed) {
        Entity e = world.createEntity();
        Display display = new Display(displayable);
        display.z = z;
        e.addComponent(display);

        if (displayable instanceof AnimatedSprite) {
            Animation animation = e.createComponent(Animation.class);
            animation.animatedSprite = (AnimatedSprite) displayable;
        }
        e.addComponent(new Lighting(LightingScheme.LightingLayers.valueOf("LAYER" + layer)));

        // The screen Position starts at the origin; only the WorldPos carries the entity's
        // placement.
        e.createComponent(Position.class).set(0, 0);
        WorldPos terrainPos = new WorldPos(worldX, y, TerrainLayerList.valueOf("L"+layer));
        e.addComponent(terrainPos);
        if (deleteAfterPassed) {
            e.addComponent(new DeleteAfterPassed(displayable.getWidth()));
        }
        e.addToWorld();

        return e;
    }

    /**
     * Shows the name+"_r" sprite and hands PerspectiveSwitcher the base name with the entity's
     * screen x as a fraction of the 426-wide screen, so screen x 213 gives 0.5.
     */
    public static Entity createPerspectiveSwitchEntity(World world, String name, float worldX, float y, int layer, ZList z) {
        Sprite sprite = TextureAtlasManager.createSprite(name+"_r");
        PerspectiveSwitcher perspectiveSwitcher = new PerspectiveSwitcher
                (sprite, name, WorldPosUtils.worldToScreenX(worldX, TerrainLayerList.getParallaxRationByNum(layer))/426f);
        Entity e = createTrackEntity(world, sprite, worldX, y, layer, z);
        e.addComponent(perspectiveSwitcher);
        return e;
    }

    /**
     * An empty list marks the post as not full and parks it at -2000. Otherwise the first position
     * is consumed here, and later ones stay in restock.positions. It sits on layer 2 at y -3
     * divided by the L2 parallax ratio and is tagged "Restock".
     */
    public static Entity createRestockPost(World world, FloatArray positions) {
        Entity e = world.createEntity();

        Restock restock = new Restock();
        restock.positions = new FloatArray(positions);
        if (positions.size == 0) {
            restock.full = false;
        }
        e.addComponent(restock);

        float worldX = restock.positions.size > 0 ? restock.positions.removeIndex(0) : -2000;

        WorldPos worldPos = new WorldPos(worldX, -3f / TerrainLayerList.L2.getParallaxRatio(), TerrainLayerList.L2);
        e.addComponent(worldPos);
        Display display = new Display(restock.fullSprite);
        display.z = ZList.LAYER2_C;
        e.addComponent(display);
        e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));

        // initial screen position, x starts at 0
        e.createComponent(Position.class).set(0, worldPos.y);
        e.addToWorld();
        world.getManager(TagManager.class).register("Restock", e);
        return e;
    }

    public static Entity createTree(World world, FloatArray positions) {
        return createTree(world, positions, false);
    }

    /**
     * Tall-only trees always use type 0 and leave the static TreeSystem.treeTypeBag untouched.
     * Otherwise each call draws the next type from that shared bag, which also indexes treeSprites
     * for the display. The entity also carries a "tree-sign" popup and is tagged "Tree".
     */
    public static Entity createTree(World world, FloatArray positions, boolean tallOnly) {
        Entity e = world.createEntity();
        Tree tree = new Tree();
        tree.treeType = tallOnly ? 0 : TreeSystem.treeTypeBag.grab();
        tree.tallOnly = tallOnly;
        tree.positions = new FloatArray(positions);
        e.addComponent(tree);
        // take the first position, or park it off-track at -2000 when there are none
        float worldX = tree.positions.size > 0 ? tree.positions.removeIndex(0) : -2000;

        WorldPos worldPos = new WorldPos(worldX, -1f / TerrainLayerList.L1.getParallaxRatio(), TerrainLayerList.L1);
        e.addComponent(worldPos);
        // add display
        Display display = new Display(tree.treeSprites[tree.treeType]);
        display.z = ZList.LAYER1_F;
        e.addComponent(display);

        e.addComponent(new Popup(TextureAtlasManager.createSprite("tree-sign")));

        e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER1));


        // initial screen position, x starts at 0
        e.createComponent(Position.class).set(0, worldPos.y);
        world.getManager(TagManager.class).register("Tree", e);
        e.addToWorld();
        return e;
    }

    /**
     * With no positions the jump is marked passedTeam from the start and parked at -2000, which is
     * the dummy jump mentioned by the caller. topEdge is fixed at 36, and the boulder sits on
     * layer 2 at y -5 divided by the L2 parallax ratio. The JumpPopup display is reused as the
     * Popup content.
     */
    public static Entity createJump(World world, FloatArray positions) {
        Entity e = world.createEntity();

        Jump jump = new Jump();
        jump.topEdge = 36;
        jump.positions = new FloatArray(positions);
        if (positions.size == 0) {
            jump.passedTeam = true;
        }
        e.addComponent(jump);

        // add display
        Sprite sprite = TextureAtlasManager.createSprite("jump-boulder");
        Display display = new Display(sprite);
        display.z = ZList.LAYER2_F;
        e.addComponent(display);

        e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));

        float worldX = jump.positions.size > 0 ? jump.positions.removeIndex(0) : -2000;

        WorldPos worldPos = new WorldPos(worldX, -5f / TerrainLayerList.L2.getParallaxRatio(), TerrainLayerList.L2);
        e.addComponent(worldPos);
        e.createComponent(Position.class).set(0, worldPos.y);

        // add popup info
        JumpPopup jumpPopup = new JumpPopup();
        e.addComponent(jumpPopup);
        e.addComponent(new Popup(jumpPopup.display));
        world.getManager(TagManager.class).register("Jump", e);
        e.addToWorld();
        return e;
    }

    /**
     * Every available gust sprite is added to one NestedSprite, set not to loop and hidden, so
     * nested index i refers to availableGustSprites index i. Unlike the other track entities, the
     * WorldPos has syncToScreenPosition cleared, and y is 0 on layer 2.
     */
    public static Entity createWind(World world, FloatArray positions) {
        Entity e = world.createEntity();

        Wind wind = new Wind();
        wind.positions = new FloatArray(positions);
        e.addComponent(wind);

        //set swirl sprites to invisible
        NestedSprite ns = new NestedSprite();
        for (int i=0; i<wind.availableGustSprites.size; i++) {
            AnimatedSprite gust = wind.availableGustSprites.get(i);
            gust.setLoop(false);
            ns.addSprite(gust);
            ns.setSpriteVisible(i,false);
        }
        Display display = new Display(ns);
        display.z = ZList.LAYER1_F;
        e.addComponent(display);
        e.createComponent(Position.class); // initial position 0, 0

        float worldX = wind.positions.size > 0 ? wind.positions.removeIndex(0) : -2000;

        WorldPos worldPos = new WorldPos(worldX, 0, TerrainLayerList.L2);
        worldPos.syncToScreenPosition = false;
        e.addComponent(worldPos);
        world.getManager(TagManager.class).register("Wind", e);

        e.addToWorld();
        return e;
    }

    /**
     * The three cluster helpers round the position with step 1 divided by the layer's parallax
     * ratio and mark the entity for deletion once passed. They differ only in z slot: forests go
     * to the layer's _B, buildings to _C and shrubs to _F.
     */
    public static Entity createForestationClusterDisplay(World world, NestedSprite sprite, float pos, TerrainLayer layer) {
        return createTrackEntity(world, sprite, RoundUtils.roundToNearest(pos, 1f / layer.layerList.getParallaxRatio(), RoundUtils.RoundType.ROUND), 0, layer.number, ZList.valueOf("LAYER" + layer.number + "_B"), true);
    }

    public static Entity createBuildingClusterDisplay(World world, NestedSprite sprite, float pos, int layer) {
        return createTrackEntity(world, sprite, RoundUtils.roundToNearest(pos, 1f / TerrainLayerList.getParallaxRationByNum(layer), RoundUtils.RoundType.ROUND), 0, layer, ZList.valueOf("LAYER" + layer + "_C"), true);
    }

    public static Entity createShrubberyClusterDisplay(World world, NestedSprite sprite, float pos, TerrainLayer layer) {
        return createTrackEntity(world, sprite, RoundUtils.roundToNearest(pos, 1f / layer.layerList.getParallaxRatio(), RoundUtils.RoundType.ROUND), 0, layer.number, ZList.valueOf("LAYER" + layer.number + "_F"), true);
    }


    /**
     * Builds two entities at the same world x from the crossbar components' nested sprites. The
     * front bar is on layer 1 at LAYER1_F. The back bar is on layer 2 at LAYER2_B, though its y is
     * still scaled by the L1 parallax ratio. Each crossbar component is attached after
     * createTrackEntity has already added its entity to the world.
     */
    public static void createFinishLine(World world, float endPos) {
        // create front crossbar
        CrossbarFinishLineFore crossbarFinishLineFore = new CrossbarFinishLineFore();
        Entity foreEntity = TrackEntityFactory.createTrackEntity(world, crossbarFinishLineFore.nestedSprite, endPos, -9f / TerrainLayerList.L1.getParallaxRatio(), 1, ZList.LAYER1_F);
        foreEntity.addComponent(crossbarFinishLineFore);

        // create back crossbar
        CrossbarFinishLineBack crossbarFinishLineBack = new CrossbarFinishLineBack();
        Entity backEntity = TrackEntityFactory.createTrackEntity(world, crossbarFinishLineBack.nestedSprite, endPos, -4f / TerrainLayerList.L1.getParallaxRatio(), 2, ZList.LAYER2_B);
        backEntity.addComponent(crossbarFinishLineBack);

    }

}
