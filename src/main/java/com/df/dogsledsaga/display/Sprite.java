package com.df.dogsledsaga.display;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.LightingScheme;

/**
 * A textured quad (or the shapes of its PolygonRegion) placed by position, origin, scale and rotation.
 * The box is width x height with its bottom-left at (x, y); the texture is drawn in the part of it
 * given by the draw offsets (whitespace stripped from atlas regions). Vertices are x, y, color, u, v
 * for the corners bottom-left, top-left, top-right, bottom-right.
 *
 * Color packing shared with Text and the lighting shader: each packed RGB channel is
 * 0.5 * tint + 0.5 * lighten, so 0.5 draws the texture unchanged, lower values darken and higher
 * ones add light.
 */
public class Sprite extends TextureRegion implements IDisplayable {
	/**
	 * Two triangles over the four corners: 0-1-2 and 2-3-0.
	 */
	public static final short[] RECT_TRIANGLES = {0, 1, 2, 2, 3, 0};
	/** Sprites skipped for being off screen since the counter was last reset. */
	public static int culled;
	/**
	 * A scratch buffer shared by every sprite's shape drawing. Its 64 floats hold 12 vertices, and
	 * it is only ever replaced by a larger one.
	 */
	private static float[] shapeVertices = new float[64];

	protected final float[] vertices = new float[20];
	protected PolygonRegion polygonRegion;
	/** The vertex positions and texture coordinates need recomputing. */
	protected boolean dirty = true;
	private final Color color = new Color(1, 1, 1, 1);
	private final Color lightenColor = new Color(0, 0, 0, 1);
	/**
	 * cos and sin cache the rotation; 1 and 0 match the default of 0 degrees.
	 */
	private float x, y, width, height, originX, originY, rotation, scaleX = 1, scaleY = 1, cos = 1, sin;
	private float drawOffsetX, drawOffsetY, drawWidth, drawHeight;
	private LightingScheme.LightingLayers forcedLightLayer;

	public Sprite() {
	}

	public Sprite(Sprite sprite) {
		setRegion(sprite);
		polygonRegion = sprite.polygonRegion;
		color.set(sprite.color);
		lightenColor.set(sprite.lightenColor);
		x = sprite.x;
		y = sprite.y;
		width = sprite.width;
		height = sprite.height;
		originX = sprite.originX;
		originY = sprite.originY;
		rotation = sprite.rotation;
		cos = sprite.cos;
		sin = sprite.sin;
		scaleX = sprite.scaleX;
		scaleY = sprite.scaleY;
		drawOffsetX = sprite.drawOffsetX;
		drawOffsetY = sprite.drawOffsetY;
		drawWidth = sprite.drawWidth;
		drawHeight = sprite.drawHeight;
		forcedLightLayer = sprite.forcedLightLayer;
	}

	@Override
	public void setRegion(float u, float v, float u2, float v2) {
		super.setRegion(u, v, u2, v2);
		dirty = true;
	}

	/**
	 * No dirty flag is needed here, because shapes are transformed afresh on every draw.
	 */
	public void setPolygonRegion(PolygonRegion polygonRegion) {
		this.polygonRegion = polygonRegion;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		dirty = true;
	}

	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
		dirty = true;
	}

	public void setOriginCenter() {
		setOrigin(width / 2, height / 2);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		dirty = true;
	}

	public void setScale(float scaleXY) {
		setScale(scaleXY, scaleXY);
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
		cos = MathUtils.cosDeg(degrees);
		sin = MathUtils.sinDeg(degrees);
		dirty = true;
	}

	public void rotate(float degrees) {
		if (degrees != 0) setRotation(rotation + degrees);
	}

	public float getRotation() {
		return rotation;
	}

	/** Unscaled width of the sprite's box. */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Colours are packed at draw time rather than kept in the vertices, so none of the colour
	 * setters mark dirty.
	 */
	public void setColor(Color tint) {
		color.set(tint);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void setColor(float color) {
		Color.abgr8888ToColor(this.color, color);
	}

	/** Light added on top of the tint; BLACK adds none. */
	public void setLightenColor(Color color) {
		lightenColor.set(color);
	}

	/** Draws with this lighting layer whatever layer the caller passes. */
	public void setForcedLightLayer(LightingScheme.LightingLayers forcedLightLayer) {
		this.forcedLightLayer = forcedLightLayer;
	}

	/** Fits the box to an atlas region; an origin at the old box's centre moves to the new one's. */
	void fitBox(AtlasRegion region) {
		// At construction, width, height and origin are all 0, so a fresh sprite counts as
		// centred. A 32 by 16 region then gets origin (16, 8). The check is an exact float
		// compare.
		boolean centred = originX == width / 2 && originY == height / 2;
		width = region.originalWidth;
		height = region.originalHeight;
		drawOffsetX = region.offsetX;
		drawOffsetY = region.offsetY;
		drawWidth = region.getRegionWidth();
		drawHeight = region.getRegionHeight();
		if (centred) setOrigin(width / 2, height / 2);
	}

	private void transform(float localX, float localY, float[] out, int i) {
		// Scales and rotates about the origin, then moves to the position. With origin (8, 8),
		// scale 2 and no rotation, local (0, 0) maps to (x - 8, y - 8).
		localX = (localX - originX) * scaleX;
		localY = (localY - originY) * scaleY;
		out[i] = x + originX + localX * cos - localY * sin;
		out[i + 1] = y + originY + localX * sin + localY * cos;
	}

	/** Recomputes the corner positions and texture coordinates, if anything changed. */
	public float[] getVertices() {
		if (dirty) {
			float x1 = drawOffsetX, y1 = drawOffsetY, x2 = x1 + drawWidth, y2 = y1 + drawHeight;
			float[] v = vertices;
			transform(x1, y1, v, 0);
			transform(x1, y2, v, 5);
			transform(x2, y2, v, 10);
			transform(x2, y1, v, 15);
			// v is the region's top edge, so the top corners take v and the bottom ones v2.
			v[3] = v[8] = getU();
			v[13] = v[18] = getU2();
			v[9] = v[14] = getV();
			v[4] = v[19] = getV2();
			dirty = false;
		}
		return vertices;
	}

	public void draw(SpriteBatch batch, float alphaModulation, int light) {
		float[] v = getVertices();
		// Culled sprites skip incrementDepth as well as the draw.
		if (isOffScreen(batch.getProjectionMatrix(), v)) {
			culled++;
			return;
		}
		float alpha = color.a * alphaModulation;
		// Tint 1 with lighten 0 packs to 0.5, which draws the texture unchanged. Tint 0.6 with
		// lighten 0.2 packs to 0.4, which is darker. Each channel is capped at 1.
		float packed = Color.toFloatBits(Math.min(1, (color.r + lightenColor.r) / 2), Math.min(1, (color.g + lightenColor.g) / 2),
				Math.min(1, (color.b + lightenColor.b) / 2), alpha);
		if (forcedLightLayer != null) light = forcedLightLayer.ordinal();
		if (polygonRegion == null) {
			v[2] = v[7] = v[12] = v[17] = packed;
			batch.draw(getTexture(), v, 0, 20, light);
		} else {
			// Opaque shapes can't blend, so they take the transparent path while faded.
			drawShapes(batch, polygonRegion.getOpaqueShapes(), packed, light, alpha >= 1);
			drawShapes(batch, polygonRegion.getTranspShapes(), packed, light, false);
		}
		// One depth step per sprite, however many shapes it drew.
		batch.incrementDepth();
	}

	/** Shape vertices are in pixels of the region's original size, from its bottom-left corner. */
	private void drawShapes(SpriteBatch batch, Array<PolygonRegion.Shape> shapes, float packed, int light, boolean opaque) {
		for (PolygonRegion.Shape shape : shapes) {
			float[] points = shape.getVertices(), uvs = shape.getTextureCoords();
			// Each point pair becomes five floats, so 3 points (6 floats) give 15.
			int count = points.length / 2 * 5;
			if (shapeVertices.length < count) shapeVertices = new float[count];
			float[] out = shapeVertices;
			for (int i = 0, o = 0; i < points.length; i += 2, o += 5) {
				transform(points[i], points[i + 1], out, o);
				out[o + 2] = packed;
				out[o + 3] = uvs[i];
				out[o + 4] = uvs[i + 1];
			}
			short[] triangles = shape.getTriangles();
			if (opaque) batch.drawOpaque(getTexture(), out, 0, count, triangles, 0, triangles.length, light);
			else batch.draw(getTexture(), out, 0, count, triangles, 0, triangles.length, light);
		}
	}

	/** True when the corners' bounds fall outside the view of an axis-aligned projection. */
	private static boolean isOffScreen(Matrix4 projection, float[] v) {
		// Only the scale and translation terms are read. In a 640-wide view starting at 0, x = 700
		// maps to 2/640 * 700 - 1 = 1.1875, which is past the right edge.
		float minX = Math.min(Math.min(v[0], v[5]), Math.min(v[10], v[15])), maxX = Math.max(Math.max(v[0], v[5]), Math.max(v[10], v[15]));
		float minY = Math.min(Math.min(v[1], v[6]), Math.min(v[11], v[16])), maxY = Math.max(Math.max(v[1], v[6]), Math.max(v[11], v[16]));
		float[] m = projection.val;
		float ax = m[Matrix4.M00] * minX + m[Matrix4.M03], bx = m[Matrix4.M00] * maxX + m[Matrix4.M03];
		float ay = m[Matrix4.M11] * minY + m[Matrix4.M13], by = m[Matrix4.M11] * maxY + m[Matrix4.M13];
		// A box that just touches -1 or 1 still counts as on screen.
		return Math.max(ax, bx) < -1 || Math.min(ax, bx) > 1 || Math.max(ay, by) < -1 || Math.min(ay, by) > 1;
	}

	/** A sprite of an atlas region: its box has the region's original size and the texture sits at the region's offsets in it. */
	public static class AtlasSprite extends Sprite {
		public AtlasSprite(AtlasRegion region) {
			setRegion(region);
		}

		/** Atlas frames may be stripped differently, so each one brings its own offsets and size. */
		@Override
		public void setRegion(TextureRegion region) {
			super.setRegion(region);
			// The region must be an AtlasRegion; super.setRegion has already marked the vertices
			// dirty.
			fitBox((AtlasRegion) region);
		}
	}
}
