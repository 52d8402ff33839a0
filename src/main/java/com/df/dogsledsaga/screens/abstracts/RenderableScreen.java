/*
 * Base screen that owns an Artemis world and a fixed-step loop. The constructor registers
 * managers, UI systems and a passive sprite renderer, then runs prepare, addSystems,
 * addRenderSystems and initialize in that order. resize derives an integer pixel scale and
 * viewport for the 426x240 base view and publishes them to GameRes. render steps the world at 1/60
 * s before drawing every registered render system through the framebuffer manager.
 */
package com.df.dogsledsaga.screens.abstracts;

import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.c.ui.DragDropEntry;
import com.df.dogsledsaga.c.ui.DragDropSlot;
import com.df.dogsledsaga.c.ui.Slider;
import com.df.dogsledsaga.controllers.UIController;
import com.df.dogsledsaga.display.FramebufferManager;
import com.df.dogsledsaga.display.RendererManager;
import com.df.dogsledsaga.factories.ui.CursorFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.managers.MusicManager;
import com.df.dogsledsaga.systems.renderers.IRenderSystem;
import com.df.dogsledsaga.systems.renderers.SpriteRenderSystem;
import com.df.dogsledsaga.systems.ui.ButtonsSystem;
import com.df.dogsledsaga.systems.ui.CursorSystem;
import com.df.dogsledsaga.systems.ui.DragDropSystem;
import com.df.dogsledsaga.systems.ui.EdgePinUISystem;
import com.df.dogsledsaga.systems.ui.ScreenPaddingSystem;
import com.df.dogsledsaga.systems.ui.SliderSystem;
import com.df.dogsledsaga.utils.PrefsUtils;

public abstract class RenderableScreen implements Screen {

	protected World world;
	protected FramebufferManager fbManager;
	/**
	 * Created in show; resize writes its viewport size, so resize expects show to have run first.
	 */
	private OrthographicCamera camera;

	protected Array<IRenderSystem> renderSystems;

	protected SpriteRenderSystem spriteRenderSystem;
	protected ButtonsSystem buttonsSystem;
	protected SliderSystem sliderSystem;
	private boolean stretchFramebuffer;
	/**
	 * Set by pause and consumed by the next show, which then takes the refresh path instead of
	 * initializing the render systems again.
	 */
	private boolean queueRendererRefesh;
	/**
	 * Holds {cropX, cropY, width, height}, built by resize and passed to the framebuffer each
	 * frame.
	 */
	private int[] viewport;

	private static final float TIMESTEP = 0.016666668f;
	private float accumulatedTime = 0;
	private float totalTime;

	protected InputMultiplexer inputSystem;
	protected UIController uiController;

	public RenderableScreen() {
		world = new World();
		world.setManager(new GroupManager());
		world.setManager(new TagManager());
		world.setSystem(new EdgePinUISystem());
		// The same Array instance goes to its system and to the UIController below, so both work
		// on one collection.
		Array<Button> buttons = new Array<>();
		buttonsSystem = new ButtonsSystem(buttons);
		world.setSystem(buttonsSystem);

		Array<Slider> sliders = new Array<>();
		sliderSystem = new SliderSystem(sliders);
		world.setSystem(sliderSystem);

		Array<DragDropEntry> ddEntries = new Array<>();
		Array<DragDropSlot> ddSlots = new Array<>();
		world.setSystem(new DragDropSystem(ddEntries, ddSlots));
		uiController = new UIController(world, this, buttons, sliders, ddEntries, ddSlots);
		inputSystem = new InputMultiplexer(uiController);

		world.setSystem(new ScreenPaddingSystem());
		// Registered as passive so world.process does not draw it; render draws it explicitly
		// after the simulation steps.
		spriteRenderSystem = world.setSystem(new SpriteRenderSystem(), true);
		renderSystems = new Array<>(2);
		// These subclass hooks run inside this constructor, before any subclass field initializers
		// or constructor body.
		prepare();
		addSystems();
		addRenderSystems();
		initialize();
		world.setDelta(TIMESTEP);
		world.process();
	}

	protected void prepare() {

	}

	protected abstract void addSystems();

	protected void addRenderSystems() {
		renderSystems.add(spriteRenderSystem);
	}

	protected void initialize() {
		world.initialize();
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && !blockCursor) {
			uiController.setCursorPos(CursorFactory.createCursor(world).getComponent(Position.class));
			world.setSystem(new CursorSystem());
		}
	}

	@Override
	public void show() {
		camera = new OrthographicCamera(426f, 240f);
		camera.setToOrtho(false, 426f, 240f);

		if (queueRendererRefesh) {
			Gdx.app.log("screen", "shown (refresh)");
			fbManager = RendererManager.getFBManager(true);
			fbManager.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), GameRes.windowPixelWidth,
					GameRes.windowPixelHeight, GameRes.scale, stretchFramebuffer);
			for (IRenderSystem renderSystem : renderSystems)
				renderSystem.refresh();
		} else {
			Gdx.app.log("screen", "shown (init)");
			for (IRenderSystem renderSystem : renderSystems)
				renderSystem.init();
			fbManager = RendererManager.getFBManager(false);
		}

		Gdx.input.setInputProcessor(inputSystem);
		if (uiController.getCursorPos() != null)
			uiController.getCursorPos().set((int) GameRes.globalToLocalX(Gdx.input.getX()),
					(int) GameRes.globalToLocalY(Gdx.input.getY()));
		queueRendererRefesh = false;
	}

	@Override
	public void render(float delta) {
		// Fixed-step simulation; long frames are capped so the world doesn't spiral
		float frameTime = Math.min(delta, 1f / 15f);
		// Capping at 1/15 s limits one frame to about four steps; the remainder carries over, so a
		// 0.04 s frame runs two steps and keeps about 0.0067 s.
		accumulatedTime += frameTime;
		while (accumulatedTime >= TIMESTEP) {
			world.setDelta(TIMESTEP);
			world.process();
			accumulatedTime -= TIMESTEP;
		}

		totalTime += delta;

		fbManager.begin(viewport, spriteRenderSystem.getBgColor());
		for (IRenderSystem renderSystem : renderSystems)
			renderSystem.process();

		fbManager.end();
	}

	@Override
	public void resize(int width, int height) {
		float aspectRatio = ((float) width) / ((float) height);
		int scale;
		boolean widthLimited = false;
		stretchFramebuffer = false;
		// 1.775 is 426/240, so wider windows are height-limited. At 1920x1080 the scale is
		// floor(1080/240) = 4, giving 480x270 with 54 and 30 units of extra width and height.
		if (aspectRatio > 1.775f) {
			scale = (int) Math.floor(((float) height) / 240f);
		} else {
			scale = (int) Math.floor(((float) width) / 426f);
			widthLimited = true;
		}

		scale = Math.max(1, scale);

		float scaleResX = ((float) width) / scale;
		float scaleResY = ((float) height) / scale;
		float extraWidth = scaleResX - 426f;
		float extraHeight = scaleResY - 240f;

		// Too much leftover space at integer scale: stretch the framebuffer instead
		if (((widthLimited && extraWidth > 106.5f)
				|| extraHeight > 60f) && !PrefsUtils.isSharpScale()) {

			// The thresholds are a quarter of the base size. At 1280x1024 the scale is 3 and extra
			// height is about 101, so without sharp scaling the width becomes 426 and the height
			// 426/1.25 = 340.8.
			stretchFramebuffer = true;

			if (widthLimited) {
				scaleResX = 426f;
				scaleResY = scaleResX * (1 / aspectRatio);
			} else {
				scaleResY = 240f;
				scaleResX = scaleResY * aspectRatio;
			}
		}

		// Both sizes are rounded up to the next even integer, so 340.8 becomes 342 and 270 stays
		// 270.
		float evenRoundedScaleX = (float) (2 * Math.ceil(scaleResX / 2d));
		float evenRoundedScaleY = (float) (2 * Math.ceil(scaleResY / 2d));

		int cropX;
		int cropY;
		int viewWidth;
		int viewHeight;

		// The view never exceeds 852x480, twice the base size; cropX is half of any even-rounded
		// width beyond 852.
		if (evenRoundedScaleX > 852f) {
			cropX = (int) Math.max(0, (evenRoundedScaleX - 852f) / 2);
			viewWidth = 852;
			camera.viewportWidth = 852f;
		} else {
			cropX = 0;
			viewWidth = (int) evenRoundedScaleX;
			camera.viewportWidth = evenRoundedScaleX;
		}

		if (evenRoundedScaleY > 480f) {
			cropY = (int) Math.max(0, (evenRoundedScaleY - 480f) / 2);
			viewHeight = 480;
			camera.viewportHeight = 480f;
		} else {
			cropY = 0;
			viewHeight = (int) evenRoundedScaleY;
			camera.viewportHeight = evenRoundedScaleY;
		}

		camera.update();
		for (IRenderSystem renderSystem : renderSystems)
			renderSystem.cameraUpdated(camera);
		viewport = new int[] { cropX, cropY, viewWidth, viewHeight };

		GameRes.currentWidth = (int) Math.min(scaleResX, 852f);
		GameRes.currentHeight = (int) Math.min(scaleResY, 480f);
		GameRes.windowPixelWidth = scaleResX;
		GameRes.windowPixelHeight = scaleResY;

		GameRes.scale = scale;
		// Origins are negative half of the area beyond 426x240, so 480x270 gives -27 and -15,
		// centring the base area.
		GameRes.screenOriginX = -(GameRes.currentWidth - 426f) / 2f;
		GameRes.screenOriginY = -(GameRes.currentHeight - 240f) / 2f;

		fbManager.resize(width, height, scaleResX, scaleResY, scale, stretchFramebuffer);
	}

	@Override
	public void hide() {
		Gdx.app.log("screen", "hide");
	}

	@Override
	public void pause() {
		Gdx.app.log("screen", "pause");
		MusicManager.pauseMusic();
		AudioManager.stopAllSounds();
		// Only show reads this flag, so the refresh happens on the next show, not in resume.
		queueRendererRefesh = true;
	}

	@Override
	public void resume() {
		Gdx.app.log("screen", "resume");
		MusicManager.resumeMusic();
	}

	@Override
	public void dispose() {
		for (IRenderSystem renderSystem : renderSystems)
			renderSystem.dispose();
	}

	public World getWorld() {
		return world;
	}

	private int frames;
	private float t;
	private static final boolean LOG_FPS = false;

	/**
	 * Read by initialize during the base constructor, so subclasses must set it in prepare;
	 * setting it in their own constructor is too late.
	 */
	protected boolean blockCursor;
	private float zoomTimer;

}
