/*
 * Star data comes from an internal Stars model rather than entities, so processing runs every
 * frame regardless of matching entities. begin flags a rebuild when the screen size differs from
 * the last seen size. processEntities then uploads the stars inside the screen plus a 2-unit
 * margin. end draws the kept count each frame with blending enabled.
 */
package com.df.dogsledsaga.systems.renderers;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.scenery.Stars;
import com.df.dogsledsaga.display.RendererManager;
import com.df.dogsledsaga.utils.Collision;

/**
 * Draws a fixed star field as GL points. The vertices are rebuilt only when the screen size
 * changes or the renderer is refreshed.
 */
public class StarsRenderSystem extends EntitySystem implements IRenderSystem {
	private Stars stars;
	private static final int vertexSize = 3;
	private float[] vertices;
	private Matrix4 combinedMatrix;
	private Mesh mesh;
	private ShaderProgram shader;
	private int vertexIndex;
	private boolean dirty;
	private float prevScreenW;
	private float prevScreenH;
	public StarsRenderSystem() {
		super(Aspect.getAspectForAll(Stars.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		stars = new Stars();
		vertices = new float[stars.stars.size * vertexSize];
		combinedMatrix = new Matrix4();
	}

	@Override
	public void init() {
		mesh = new Mesh(true, 800, 0,
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position")
		);
		shader = RendererManager.loadShader("starsShader");
	}

	@Override
	protected void begin() {
		// Sizes start at 0, so the first frame with a non-zero screen size always triggers a
		// rebuild.
		if (prevScreenW != GameRes.currentWidth || prevScreenH != GameRes.currentHeight) {
			dirty = true;
			prevScreenW = GameRes.currentWidth;
			prevScreenH = GameRes.currentHeight;

		}
	}

	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		if (dirty) {
			vertexIndex = 0;
			for (Stars.Star star : stars.stars) {
				if (Collision.checkPointInRect(star.x, star.y, GameRes.screenOriginX - 2, GameRes.screenOriginY - 2,
						GameRes.currentWidth + 4, GameRes.currentHeight + 4
				)) {
					vertices[vertexIndex++] = star.x;
					vertices[vertexIndex++] = star.y;
					// The third component is each star's a value.
					vertices[vertexIndex++] = star.a;
				}
			}
			// The whole array is uploaded, but vertexIndex limits drawing to the stars kept in
			// this rebuild.
			mesh.setVertices(vertices);
			dirty = false;
		}
	}

	@Override
	protected void end() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// GL_VERTEX_PROGRAM_POINT_SIZE
		Gdx.gl.glEnable(0x8642);
		shader.begin();
		shader.setUniformMatrix("u_projTrans", combinedMatrix);
		// vertexIndex persists between rebuilds, so unchanged frames redraw the same count.
		mesh.render(shader, GL20.GL_POINTS, 0, vertexIndex / vertexSize);
		shader.end();
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	public void cameraUpdated(OrthographicCamera camera) {
		combinedMatrix = camera.combined;
		shader.begin();
		shader.setUniformMatrix("u_projTrans", combinedMatrix);
		shader.end();
	}

	@Override
	public void refresh() {
		dispose();
		init();
		// The new mesh is empty, so the stars must be uploaded again on the next frame.
		dirty = true;
	}

	@Override
	public void dispose() {
		shader.dispose();
		mesh.dispose();
	}
}
