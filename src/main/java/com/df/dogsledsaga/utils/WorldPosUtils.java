package com.df.dogsledsaga.utils;

import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.TerrainLayerList;

public class WorldPosUtils {

    public static float screenToWorldX(float measuredX, float cameraX, float parallax) {
        // Floor the camera position to the world step that one screen pixel covers on this layer.
        float val = 1 / parallax;
        // With parallax 0.5 the step is 2, so camera X 7.3 floors to 6.
        cameraX = RoundUtils.roundToNearest(cameraX, val, RoundUtils.RoundType.FLOOR);
        // 213 is the screen X that lines up with the camera, so a point there maps to the floored
        // camera X.
        return (measuredX - 213.0F) / parallax + cameraX;
    }

    public static float worldToScreenX(float worldX, float camX, float parallax) {
        return worldToScreenX(worldX - camX, parallax);
    }

    /**
     * Converts a world X distance from the camera to a screenX.
     * <br>
     * NOTE! It's assumed the camera's X position has already been subtracted from the world X value used here.
     *
     * @param distFromCamera The worldX in question, minus the camera's X position, in raw world units.
     */
    public static float worldToScreenX(float distFromCamera, float parallax) {
        // Rounds to whole screen pixels, so converting back to world X may not give the same
        // value.
        return Math.round(distFromCamera * parallax + 213.0F);
    }

    /**
     * Converts the specified screenY to a worldY.
     */
    public static float screenToWorldY(float measuredY, float cameraY, int layerTop, float parallax) {
        return ((measuredY - layerTop) / parallax) + cameraY;
    }

    /**
     * Converts the specified worldY to a screenY.
     */
    public static float worldToScreenY(float measuredY, float cameraY, int layerTop, float parallax) {
        // Unlike screenToWorldY, this rounds to whole pixels, so a round trip can shift by up to
        // half a pixel.
        return Math.round((measuredY - cameraY) * parallax + layerTop);
    }

    public static WorldPos createWorldPosFromScreenPos(float x, float y, float cameraX, float cameraY, TerrainLayerList terrainLayer) {
        // X and Y both use the layer's parallax ratio, and Y is measured from the layer's top.
        return new WorldPos(
                WorldPosUtils.screenToWorldX(x, cameraX, terrainLayer.getParallaxRatio()),
                WorldPosUtils.screenToWorldY(y, cameraY, terrainLayer.getTop(), terrainLayer.getParallaxRatio()),
                terrainLayer);
    }

    public static WorldPos createWorldPosFromScreenPos(Position position, TerrainCamera camera, TerrainLayerList terrainLayer) {
        return createWorldPosFromScreenPos(position.x, position.y, camera.x, camera.y, terrainLayer);
    }
}
