package com.df.dogsledsaga.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.GLOnlyTextureData;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertArrayEquals;

public class SpriteTest {
	/** Corner positions only: bottom-left, top-left, top-right, bottom-right. */
	private static float[] corners(Sprite sprite) {
		float[] v = sprite.getVertices();
		// Each vertex takes five floats with x and y first, so the corner positions sit at offsets
		// 0, 5, 10 and 15.
		return new float[]{v[0], v[1], v[5], v[6], v[10], v[11], v[15], v[16]};
	}

	/**
	 * Saved at construction so the mocks a test installs are undone afterwards and never reach
	 * other tests.
	 */
	private final Graphics graphics = Gdx.graphics;
	private final GL20 gl = Gdx.gl, gl20 = Gdx.gl20;

	@After
	public void restoreGdx() {
		Gdx.graphics = graphics;
		Gdx.gl = gl;
		Gdx.gl20 = gl20;
	}

	@Test
	public void cornersFollowAtlasOffsetsOriginScaleAndRotation() {
		// A texture only needs GL to be made; a do-nothing GL is enough to build regions.
		Gdx.graphics = new MockGraphics();
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
				(proxy, method, args) -> method.getReturnType() == int.class ? 1 : null);
		AtlasRegion region = new AtlasRegion(new Texture(new GLOnlyTextureData(16, 16, 0, 0, 0, 0)), 0, 0, 8, 8);
		region.originalWidth = 12;
		region.originalHeight = 10;
		region.offsetX = 2;
		region.offsetY = 1;
		Sprite sprite = new Sprite.AtlasSprite(region);
		sprite.setPosition(100, 50);
		// Drawn at the offsets inside the 12x10 box, whose centre (106, 55) is the origin.
		assertArrayEquals(new float[]{102, 51, 102, 59, 110, 59, 110, 51}, corners(sprite), 1e-4f);
		// With origin (106, 55): x 102 maps to 110, y 51 to 47 and y 59 to 63.
		sprite.setScale(-1, 2);
		// Negative scale mirrors about the origin: the texture's left edge ends up on the right.
		assertArrayEquals(new float[]{110, 47, 110, 63, 102, 63, 102, 47}, corners(sprite), 1e-4f);
		sprite.setScale(1, 1);
		sprite.setOrigin(0, 0);
		// With origin at the position (100, 50), 90 degrees turns the corner offset (2, 1) into
		// (-1, 2), giving (99, 52).
		sprite.setRotation(90);
		assertArrayEquals(new float[]{99, 52, 91, 52, 91, 60, 99, 60}, corners(sprite), 1e-4f);
	}
}
