/*
 * Draws snowflakes from the system's own Snowfall model as GL points. Each frame, unless the game
 * is paused, flakes fall by layer parallax and shift against the terrain camera's horizontal
 * movement. Flakes then wrap around, and those near the screen are packed into vertices as x, y
 * and layer ordinal. end draws them with the shader, whose per-layer uniform arrays are set once
 * in init. init must run before the first frame and before cameraUpdated.
 */
package com.df.dogsledsaga.systems.renderers;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.managers.TagManager;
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
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.weather.Snowfall;
import com.df.dogsledsaga.display.RendererManager;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.Collision;
import com.df.dogsledsaga.utils.DepthUtils;

public class SnowfallRenderSystem extends EntitySystem implements IRenderSystem {
	private IPausableScreen screen;
	private Snowfall snowfall;
	private Matrix4 combinedMatrix;
	private Mesh mesh;
	private ShaderProgram snowfallShader;
	private float[] vertices;
	private int vertexIndex;
	private TerrainCamera terrainCam;
	private float prevTerrainCamPos;

	public SnowfallRenderSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(Snowfall.class));
		this.screen = screen;
	}

	@Override
	protected void initialize() {
		super.initialize();
		snowfall = new Snowfall();
		vertices = new float[snowfall.flakes.size * 3];
		combinedMatrix = new Matrix4();
	}

	@Override
	public void init() {
		final int maxFlakes = 600;
		mesh = new Mesh(false, maxFlakes, 1,
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position")
		);
		snowfallShader = RendererManager.loadShader("snowfallShader");
		snowfallShader.begin();
		// Four-entry arrays indexed per layer; the vertex's third component carries the layer
		// ordinal.
		snowfallShader.setUniform1fv("u_values", new float[]{1, 0.95f, 0.85f, 0.75f}, 0, 4);
		snowfallShader.setUniform1fv("u_size", new float[]{3, 2, 2, 1}, 0, 4);
		snowfallShader.setUniform1fv("u_depth", new float[]{DepthUtils.calculateDepthOfZ(ZList.LAYER1_F) + 0.002f,
						DepthUtils.calculateDepthOfZ(ZList.LAYER2_F) + 0.002f,
						DepthUtils.calculateDepthOfZ(ZList.LAYER3_F) + 0.002f,
						DepthUtils.calculateDepthOfZ(ZList.LAYER4_F) + 0.002f}, 0, 4);
		snowfallShader.end();
	}

	@Override
	protected void begin() {
		if (terrainCam == null) {
			// The terrain camera is looked up only on the first frame, so an entity tagged
			// "Terrain" must exist by then.
			terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
			prevTerrainCamPos = terrainCam.x;
		}
		vertexIndex = 0;
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		// Fall speed is normalised to 60 per second: delta 1/60 gives step 1, and delta 1/30 gives
		// step 2.
		float step = world.getDelta() * 60f;
		// Camera movement since the last frame; flakes move opposite to it, scaled by parallax.
		float xDelta = terrainCam.x - prevTerrainCamPos;
		prevTerrainCamPos = terrainCam.x;
		for (Snowfall.Flake flake : snowfall.flakes) {
			if (!screen.isPausedGame()) {
				float parallax = flake.layer.getParallaxRatio();
				flake.x -= xDelta * parallax;
				// Wrapping only handles leftward and downward exits: x at -213 or below moves
				// right by 852, and y at -120 or below moves up by 480.
				if (flake.x <= -213) {
					flake.x += 852;
				}
				flake.y -= (step) * parallax;
				if (flake.y <= -120) {
					flake.y += 480;
				}
			}
			// Visible flakes are still drawn while paused. The test uses a 2-unit margin around
			// the screen.
			if (Collision.checkPointInRect(flake.x, flake.y, GameRes.screenOriginX - 2, GameRes.screenOriginY - 2,
					GameRes.currentWidth + 4, GameRes.currentHeight + 4
			)) {
				vertices[vertexIndex++] = flake.x;
				vertices[vertexIndex++] = flake.y;
				vertices[vertexIndex++] = flake.layer.ordinal();
			}
		}
	}

	@Override
	protected void end() {
		final GL20 gl = Gdx.gl;
		gl.glDisable(GL20.GL_BLEND);
		gl.glDepthFunc(GL20.GL_ALWAYS);
		gl.glEnable(GL20.GL_DEPTH_TEST);
		// GL_VERTEX_PROGRAM_POINT_SIZE
		gl.glEnable(0x8642);
		gl.glDepthMask(true);
		snowfallShader.begin();
		snowfallShader.setUniformMatrix("u_projTrans", combinedMatrix);
		mesh.setVertices(vertices);
		// Each point uses three floats, so the draw count is vertexIndex / 3.
		mesh.render(snowfallShader, GL20.GL_POINTS, 0, vertexIndex / 3);
		snowfallShader.end();
	}

	@Override
	public void dispose() {
		snowfallShader.dispose();
		mesh.dispose();
	}

	@Override
	public void refresh() {
		dispose();
		init();
	}

	@Override
	public void cameraUpdated(OrthographicCamera camera) {
		combinedMatrix = camera.combined;
		snowfallShader.begin();
		snowfallShader.setUniformMatrix("u_projTrans", combinedMatrix);
		snowfallShader.end();
	}
}
