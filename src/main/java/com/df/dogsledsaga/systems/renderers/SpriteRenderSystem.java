/*
 * Draws every entity with Position and Display through a shared SpriteBatch, in ZList order.
 * inserted and removed keep entities in one bucket per ZList ordinal. processEntities walks the
 * buckets from the highest ordinal down and changes the batch depth only when z changes. The
 * lighting scheme is pushed to the atlas manager, the batch and the clear colour. resortZ rebuilds
 * the buckets, so draw order follows z changes.
 */
package com.df.dogsledsaga.systems.renderers;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Wire;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.display.RendererManager;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.SpriteBatch;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.utils.DepthUtils;

@Wire
public class SpriteRenderSystem extends EntitySystem implements IRenderSystem {
	ComponentMapper<Position> pm;
	ComponentMapper<Display> dm;
	ComponentMapper<Lighting> lm;
	private SpriteBatch batch;
	private Color bgColor;

	private LightingScheme lightingScheme;

	private final ZList[] zListValues;

	private ZList prevZ;

	/**
	 * Index i holds the entities whose Display.z has ordinal i.
	 */
	private Array<Array<Entity>> depthBuckets;

	public SpriteRenderSystem() {
		super(Aspect.getAspectForAll(Position.class, Display.class));
		bgColor = CommonColor.MENU_BG.create();
		lightingScheme = new LightingScheme();
		zListValues = ZList.values();
		depthBuckets = new Array<>(zListValues.length);
		for (int i = 0; i < zListValues.length; ++i) {
			depthBuckets.add(new Array<>());
		}
	}

	@Override
	public void init() {
		batch = RendererManager.getSpriteBatch(false);
		setLightingScheme(lightingScheme);
	}

	@Override
	public void refresh() {
		batch = RendererManager.getSpriteBatch(true);
		setLightingScheme(lightingScheme);
	}

	public void pause() {
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void begin() {
		batch.begin();
		Sprite.culled = 0;
		// Starts at the last ZList value, the first bucket walked, so the depth is set up front.
		prevZ = zListValues[zListValues.length - 1];
		batch.setCurrentDepth(DepthUtils.calculateDepthOfZ(prevZ));
	}

	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		for (int i = depthBuckets.size - 1; i >= 0; --i) {
			Array<Entity> bucket = depthBuckets.get(i);
			for (Entity e : bucket) {
				process(e);
			}
		}
	}

	protected void process(Entity e) {
		Position position = pm.get(e);
		Display display = dm.get(e);
		// Depth is updated even for entities that are not drawn, so prevZ always matches the
		// batch.
		if (display.z != prevZ) {
			batch.setCurrentDepth(DepthUtils.calculateDepthOfZ(display.z));
			prevZ = display.z;
		}
		// Hidden entities, or those with alpha 0 or less, are skipped.
		if (display.visible && display.alpha > 0) {
			float x = position.x - display.pivotX;
			float y = position.y - display.pivotY;
			display.displayable.setPosition(x, y);
			// Entities without Lighting draw on the NONE layer.
			if (lm.has(e)) {
				Lighting lighting = lm.get(e);
				display.displayable.draw(batch, display.alpha, lighting.layer.ordinal());
			} else {
				display.displayable.draw(batch, display.alpha, LightingScheme.LightingLayers.NONE.ordinal());
			}
		}
	}

	@Override
	protected void end() {
		batch.end();
	}

	@Override
	protected void inserted(Entity e) {
		// Bucketed by z at insertion time; a later z change takes effect only after resortZ.
		depthBuckets.get(dm.get(e).z.ordinal()).add(e);
	}

	@Override
	protected void removed(Entity e) {
		depthBuckets.get(dm.get(e).z.ordinal()).removeValue(e, false);
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		// Copies the colour into the owned instance and sets the GL clear colour with alpha forced
		// to 1.
		this.bgColor.set(bgColor);
		Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1);
	}

	public void setLightingScheme(LightingScheme scheme) {
		this.lightingScheme = scheme;
		TextureAtlasManager.setLightingScheme(scheme);
		if (batch != null) {
			// Before init the batch is null; init then reapplies the stored scheme.
			batch.updateLightingScheme(scheme);
		}
		setBgColor(scheme.sky);
	}

	public LightingScheme getLightingScheme() {
		return lightingScheme;
	}

	@Override
	public void dispose() {
	}

	public void resortZ() {
		// Empties every bucket and re-inserts all active entities by their current z.
		for (Array<Entity> bucket : depthBuckets) {
			bucket.clear();
		}
		ImmutableBag<Entity> actives = getActives();
		for (int i = 0; i < actives.size(); i += 1) {
			inserted(actives.get(i));
		}
	}

	@Override
	public void cameraUpdated(OrthographicCamera camera) {
		batch.setProjectionMatrix(camera.combined);
	}
}
