/*
 * Runs a full-screen transition made of eight horizontal stripes, each an entity with a
 * DitherStripe. transitionTo spawns stripes that sweep closed; once the system's own clock passes
 * a fixed limit, it deletes them and shows the destination screen. transitionIn spawns stripes
 * that sweep open and delete themselves, after which the GL resources are released. Each frame,
 * begin resets the shared vertex cursor, process appends every stripe's quads, and end draws them
 * in one call. The mesh and shader exist only while active is true.
 */
package com.df.dogsledsaga.systems.renderers;

import com.artemis.Aspect;
import com.artemis.Component;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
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
import com.df.dogsledsaga.display.RendererManager;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;

@Wire
public class DitherStripeTransitionRenderSystem extends EntityProcessingSystem implements IRenderSystem {

	ComponentMapper<DitherStripe> dsMapper;

	private static final int STRIPES = 8;
	/**
	 * Each stripe writes at most two quads: lVal and rVal are never both 0, so at most one solid
	 * side quad joins the gradient quad. Eight stripes therefore fit in these sixteen quads.
	 */
	private static final int QUADS = 16;
	private static final int VERTS = QUADS * 4;
	private static final int VERT_SIZE = 3;

	private float[] vertices; //x, y, value of each vertex.

	private Matrix4 combinedMatrix;
	private ShaderProgram shader;
	private Mesh mesh;

	public DitherStripeTransitionRenderSystem() {
		super(Aspect.getAspectForAll(DitherStripe.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		vertices = new float[VERTS * VERT_SIZE];
		combinedMatrix = new Matrix4();
	}

	@Override
	public void init() {
		if (!active) {
			return;
		}
		mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, VERTS, QUADS * 6,
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position")
		);
		final int len = (QUADS * 6);
		short[] indices = new short[len];
		short j = 0;
		// A quad's vertices j..j+3 are written as (x1,y1), (x1,y2), (x2,y2), (x2,y1) and become
		// triangles (j, j+1, j+2) and (j+2, j+3, j); the second quad gives 4,5,6,6,7,4.
		for (int i = 0; i < len; i += 6, j += 4) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) (j + 0);
		}
		mesh.setIndices(indices);
		shader = RendererManager.loadShader("ditherTransition");
	}

	private ScreenList dest;
	private boolean out;
	private int vIdx;
	private float time;
	private float delay;
	private boolean active;

	public void transitionTo(ScreenList screen) {
		// clear() leaves active false, so the check below always runs init and builds a mesh and
		// shader for the new stripes.
		clear();
		out = true;
		dest = screen;
		time = 0;
		delay = 0;
		createStripes(world, out);
		if (!active) {
			active = true;
			init();
		}
	}

	public void transitionIn() {
		clear();
		out = false;
		dest = null;
		time = 0;
		// The shared delay holds every stripe's clock at zero until it runs out. begin counts it
		// down, and advances time, only while stripes exist.
		delay = 0.06666667f;
		createStripes(world, out);
		if (!active) {
			active = true;
			init();
		}
	}

	private void clear() {
		ImmutableBag<Entity> actives = getActives();
		for (Entity e : actives) {
			e.deleteFromWorld();
		}
		active = false;
	}

	@Override
	protected void begin() {
		vIdx = 0;
		if (getActives().size() > 0) {
			time += world.delta;
			if (delay > 0) {
				delay -= world.delta;
			}
		}
	}

	@Override
	protected void process(Entity e) {
		DitherStripe stripe = dsMapper.get(e);
		if (delay <= 0) {
			stripe.time += world.delta;
		}
		// Opening stripes remove themselves once their clock passes dur. Closing stripes stay and
		// keep drawing until end clears them.
		if (stripe.time > stripe.dur && !stripe.out) {
			e.deleteFromWorld();
			return;
		}
		// delay is a fraction of dur, so progress is measured against the window from dur * delay
		// to dur, then clamped to 0..1.
		float prog = Range
				.limit(Range.toScale(stripe.time, stripe.dur * stripe.delay, stripe.dur), 0, 1);
		float y1 = getY1(stripe);
		float y2 = getY2(stripe);
		// A fully closed stripe, or an opening stripe that has not started, is one solid value-0
		// quad reaching one unit past each screen edge.
		if (stripe.out && prog == 1 || !stripe.out && prog == 0) {
			float x1 = GameRes.screenOriginX - 1;
			float x2 = GameRes.screenOriginX + GameRes.currentWidth + 1;
			drawSingleColorQuad(x1, y1, x2, y2, 0);
		} else {
			// Otherwise the stripe is a gradient band gradientWidth of the screen wide. Its left
			// edge comes from prog over the span from one band width left of the screen to the
			// right screen edge, and its value runs 0 to 1 when closing and 1 to 0 when opening.
			float middleW = GameRes.currentWidth * stripe.gradientWidth;
			float edgeL = Range.toRange(prog, GameRes.screenOriginX - middleW,
					GameRes.screenOriginX + GameRes.currentWidth
			);
			float edgeR = edgeL + middleW;
			float lVal = stripe.out ? 0 : 1;
			float rVal = stripe.out ? 1 : 0;
			// The value-0 side is filled solid only while visible: left of the band when closing,
			// right of it (below) when opening.
			if (edgeL > GameRes.screenOriginX && lVal == 0) {
				drawSingleColorQuad(GameRes.screenOriginX - 1, y1, edgeL, y2, lVal);
			}
			vertices[vIdx++] = edgeL;
			vertices[vIdx++] = y1;
			vertices[vIdx++] = lVal;

			vertices[vIdx++] = edgeL;
			vertices[vIdx++] = y2;
			vertices[vIdx++] = lVal;

			vertices[vIdx++] = edgeR;
			vertices[vIdx++] = y2;
			vertices[vIdx++] = rVal;

			vertices[vIdx++] = edgeR;
			vertices[vIdx++] = y1;
			vertices[vIdx++] = rVal;
			if (edgeR < GameRes.screenOriginX + GameRes.currentWidth && rVal == 0) {
				drawSingleColorQuad(edgeR, y1, GameRes.screenOriginX + GameRes.currentWidth + 1, y2,
						rVal
				);
			}
		}
	}

	private float getY1(DitherStripe stripe) {
		return GameRes.screenOriginY + stripe.bottom * GameRes.currentHeight;
	}

	private float getY2(DitherStripe stripe) {
		return getY1(stripe) + stripe.height * GameRes.currentHeight;
	}

	private void drawSingleColorQuad(float x1, float y1, float x2, float y2, float val) {
		vertices[vIdx++] = x1;
		vertices[vIdx++] = y1;
		vertices[vIdx++] = val;

		vertices[vIdx++] = x1;
		vertices[vIdx++] = y2;
		vertices[vIdx++] = val;

		vertices[vIdx++] = x2;
		vertices[vIdx++] = y2;
		vertices[vIdx++] = val;

		vertices[vIdx++] = x2;
		vertices[vIdx++] = y1;
		vertices[vIdx++] = val;
	}

	@Override
	protected void end() {
		if (vIdx > 0) {
			final GL20 gl = Gdx.gl;
			gl.glDisable(GL20.GL_BLEND);
			gl.glEnable(GL20.GL_DEPTH_TEST);
			gl.glDepthFunc(GL20.GL_ALWAYS);
			gl.glDepthMask(true);
			shader.begin();
			shader.setUniformMatrix("u_projTrans", combinedMatrix);
			mesh.setVertices(vertices, 0, vIdx);
			// Each quad is 4 vertices of VERT_SIZE floats and needs 6 indices, so two quads (24
			// floats) give 24 / 4 * 6 / 3 = 12.
			int count = vIdx / 4 * 6 / VERT_SIZE;
			mesh.getIndicesBuffer().position(0);
			mesh.getIndicesBuffer().limit(count);
			mesh.render(shader, GL20.GL_TRIANGLES, 0, count);
			shader.end();
		}
		// Closing is timed by the system clock rather than per stripe.
		if (out && time > 0.31666666f) {
			clear();
			ScreenManager.getInstance().show(dest);

		}
		// Opening ends once every stripe has deleted itself; the GL resources are then released.
		if (!out && active && getActives().size() == 0) {
			dispose();
			active = false;
		}
	}

	private static void createStripes(World world, boolean out) {
		// Heights are equal and normalised by their sum, so bottoms run 0, 1/8, 2/8 and so on, and
		// the stripes tile the full height.
		final float[] heights = new float[STRIPES];
		float total = 0;
		for (int i = 0; i < STRIPES; i++) {
			heights[i] = 1f / STRIPES;
			total += heights[i];
		}
		float bottom = 0;
		for (int i = 0; i < STRIPES; i++) {
			createStripe(world, out, bottom, heights[i] / total);
			bottom += heights[i] / total;
		}
	}


	private static Entity createStripe(World world, boolean out, float bottom, float height) {
		Entity e = world.createEntity();
		DitherStripe stripe = e.createComponent(DitherStripe.class);
		stripe.out = out;
		stripe.bottom = bottom;
		stripe.height = height;
		stripe.gradientWidth = Rand.range(0.1f, 0.5f);
		// One random scale sets both dur (0.1 to 0.3) and the upper bound of the start-delay
		// fraction, so slower stripes may also start later.
		float durScale = Rand.range(1f);
		stripe.dur = Range.toRange(durScale, 0.10f, 0.3f);
		stripe.delay = Rand.range(0f, Range.toRange(durScale, 0.05f, 0.5f));

		e.addToWorld();
		return e;
	}

	public static class DitherStripe extends Component {
		public float bottom;
		public float height;
		public float gradientWidth;
		public float dur;
		public float time;
		public float delay;
		public boolean out;
	}
	@Override
	public void cameraUpdated(OrthographicCamera camera) {
		combinedMatrix = camera.combined;
		// The shader exists only during a transition, so the matrix is kept for end to upload.
		if (shader != null) {
			shader.begin();
			shader.setUniformMatrix("u_projTrans", combinedMatrix);
			shader.end();
		}

	}

	@Override
	public void refresh() {
		dispose();
		init();
	}

	@Override
	public void dispose() {
		if (mesh != null) {
			mesh.dispose();
			mesh = null;
		}
		if (shader != null) {
			shader.dispose();
			shader = null;
		}
	}
}
