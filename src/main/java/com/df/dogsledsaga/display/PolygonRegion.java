/*
 * Keeps the polygon shapes for one named atlas region, sorted into an opaque list and a
 * transparent list. addShape wraps the caller's vertices and triangle indices in a Shape, which
 * works out texture coordinates from the region's UV bounds. The Shape is then filed by its opaque
 * flag.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class PolygonRegion {
    static public class Shape {
        final float[] vertices;
        final short[] triangles;
        final float[] textureCoords;
        final boolean opaque;

        /**
         * Vertices are x,y pairs in the pixel space of the region's original size, so the array
         * length is expected to be even. Each pair is mapped into the region's UV rectangle.
         * Example: u=0.25, U2=0.5, originalWidth=64 and x=32 give 0.25 + 0.25 * 0.5 = 0.375. The y
         * term uses 1 - y/height, so y=0 maps to V2 and y=height maps to V.
         */
        public Shape(TextureAtlas.AtlasRegion region, float[] vertices, short[] triangles, boolean opaque) {
            this.vertices = vertices;
            this.triangles = triangles;
            this.opaque = opaque;

            textureCoords = new float[vertices.length];
            float u = region.getU();
            float v = region.getV();
            float uvWidth = region.getU2() - u;
            float uvHeight = region.getV2() - v;
            float wWidth = region.originalWidth;
            float wHeight = region.originalHeight;
            for (int i = 0, n = vertices.length; i < n; i++) {
                textureCoords[i] = u + uvWidth * (vertices[i] / wWidth);
                // The second increment moves to the y value, so each loop pass handles one x,y
                // pair.
                i++;
                textureCoords[i] = v + uvHeight * (1 - vertices[i] / wHeight);
            }
        }

        public float[] getVertices() {
            return vertices;
        }

        public short[] getTriangles() {
            return triangles;
        }

        public float[] getTextureCoords() {
            return textureCoords;
        }
    }

    private String name;
    private TextureAtlas.AtlasRegion region;
    private Array<Shape> opaqueShapes;
    private Array<Shape> transpShapes;

    public Array<Shape> getTranspShapes() {
        return transpShapes;
    }

    public Array<Shape> getOpaqueShapes() {
        return opaqueShapes;
    }

    public PolygonRegion(String name, TextureAtlas.AtlasRegion region) {
        this.name = name;
        this.region = region;
        opaqueShapes = new Array<>(4);
        transpShapes = new Array<>(4);
    }

    public String getName() {
        return name;
    }

    public TextureRegion getRegion() {
        return region;
    }

    /**
     * The Shape is built against this region's UVs; the opaque flag alone decides which list
     * receives it.
     */
    public void addShape(float[] vertices, short[] triangles, boolean opaque) {
        Shape shape = new Shape(region, vertices, triangles, opaque);
        if (opaque) {
            opaqueShapes.add(shape);
        } else {
            transpShapes.add(shape);
        }
    }
}
