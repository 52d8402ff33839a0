/*
 * Sizes and tints a flat quad that fills the screen gap between a terrain layer and the layer
 * below it, or the screen bottom for L1. Each frame it projects the layer tops through the terrain
 * camera with their parallax ratios, hides the quad when no gap remains, and recolours it from the
 * sprite renderer's current lighting scheme.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.scenery.PaddingUnderTerrain;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.systems.renderers.SpriteRenderSystem;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class PaddingUnderTerrainSystem extends EntityProcessingSystem {

  @Mapper
  ComponentMapper<PaddingUnderTerrain> putMapper;
  @Mapper
  ComponentMapper<Display> dMapper;
  @Mapper
  ComponentMapper<Position> pMapper;

  private TerrainCamera terrainCam;
  private TerrainLayerList[] layerLists = TerrainLayerList.values();

  public PaddingUnderTerrainSystem() {
    super(Aspect.getAspectForAll(PaddingUnderTerrain.class));
  }

  @Override
  protected void begin() {
    if (terrainCam == null) {
      terrainCam =
        world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
    }
  }

  @Override
  protected void process(Entity e) {
    PaddingUnderTerrain padding = putMapper.get(e);
    LightingScheme lightingScheme =
      world.getSystem(SpriteRenderSystem.class).getLightingScheme();
    // A layer at ordinal n uses lighting layer LAYER(n+1), so ordinal 0 reads LAYER1.
    Color lightColor = lightingScheme.getByIndex(LightingScheme.LightingLayers.valueOf(
      "LAYER" + (padding.layer.ordinal() + 1)));
    // The tint is rebuilt only when the light changes, and on a copy, so the layer's own padding
    // colour is not altered.
    if (!ColorUtils.colorsEqual(lightColor, padding.lightColor)) {
      padding.lightColor.set(lightColor);
      padding.quad.setColor(ColorUtils.applyLight(padding.layer.getPaddingColor().cpy(),
        lightColor));
    }
    float bottomEdge;
    if (padding.layer == TerrainLayerList.L1) {
      bottomEdge = GameRes.screenOriginY;
    } else {
      // The layer underneath is taken to be the previous enum constant.
      TerrainLayerList layerUnder =
        layerLists[padding.layer.ordinal() - 1];
      bottomEdge = WorldPosUtils.worldToScreenY(0, terrainCam.y, layerUnder.getTop(),
        layerUnder.getParallaxRatio());
    }

    float topEdge = WorldPosUtils.worldToScreenY(0, terrainCam.y, padding.layer.getTop(),
      padding.layer.getParallaxRatio()) - padding.layer.getHeight();
    // A bottom at or above the projected top minus the layer height means there is no gap, so the
    // quad is hidden rather than given a zero or negative height.
    if (bottomEdge >= topEdge) {
      dMapper.get(e).visible = false;
    } else {
      dMapper.get(e).visible = true;
      Position position = pMapper.get(e);
      position.x = GameRes.screenOriginX;
      position.y = bottomEdge;
      padding.quad.setScale(GameRes.currentWidth, topEdge - bottomEdge);
    }

  }
}
