/*
 * Builds the main menu: a clipboard holding a license card that works as the Start button, a
 * column of four buttons on the right, a clip and a pen, plus a stripe transition that plays in
 * once setup is done. Pressing Start sets the License component's animate flag. AnimSystem checks
 * that flag each frame, disables the buttons, runs a timed lift, throw and shake of the license
 * while fading every other displayed entity, and after 1.67 seconds calls startCareer. When the
 * screen is shown with no save file present, a one-time welcome message is routed through the
 * message screen.
 */
package com.df.dogsledsaga.screens;

import com.artemis.Aspect;
import com.artemis.Component;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.controllers.MainMenuController;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.display.buttons.TextButtonDisplay;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.topics.GenericTextMessageTopic;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.renderers.DitherStripeTransitionRenderSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.Tweens;

public class MainMenuScreen extends AbstractMenuScreen {
	/**
	 * Static, so it is shared by all instances: the welcome message is offered at most once per
	 * run, even if the menu is shown again.
	 */
	private static boolean showedWelcome;

	private NestedSprite clipBoardNS;
	private License license;
	private TextButtonDisplay startButtonDisplay;

	/**
	 * Pixel size of every big button and the vertical gap used to stack the right-hand column.
	 */
	private static final int BUTTON_W = 71,BUTTON_H=26,BUTTON_GAP=10;

	/** Add a new render system. */
	@Override
	protected void addRenderSystems () {
		super.addRenderSystems();
		// Index 0 puts the transition renderer first in the render list. The true flag registers
		// it with Artemis as passive, so world processing skips it and it runs only through the
		// render list.
		renderSystems.insert(0, world.setSystem(new DitherStripeTransitionRenderSystem(),true));
	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	// - - -

	@Override
	protected void addSystems () {
		// The animation system gets the screen so it can reach the UI controller to disable the
		// buttons.
		world.setSystem(new AnimSystem(this));
	}

	@Override
	public void show() {
		super.show();

		// Both conditions must hold: no teamData.json on disk, and no welcome shown yet in this
		// run.
		if (!FileUtils.fileExists("teamData.json") && !showedWelcome) {
			ScreenManager.getInstance().show(ScreenList.MESSAGE);
			Array<IMessageTopic> topics = new Array<IMessageTopic>();
			topics.add(new GenericTextMessageTopic("Thank you for supporting Dog Sled Saga's continued development!\n\n" +
				"This is a preview build that will allow you to sample the current state of the core gameplay.\n\n" +
				"There is a small set of dog breeds and personality traits, and a list of leagues full of randomized races to climb.\n\n" +
				"Please tell us what you think in our forums at sledforum.example/forum!\n\n" +
				"Sam and Alex"));
			MessageScreen messageScreen = ((MessageScreen)ScreenManager.getInstance().getScreenInstance(ScreenList.MESSAGE));
			messageScreen.setTopics(topics, ScreenList.MAIN_MENU);
			showedWelcome = true;
		}
	}

	@Override
	protected void initialize () {
		super.initialize();

		// The clipboard's nested sprite is kept so StartButtonAction can toggle its highlight
		// (sprite 0). The License component is kept so the Start action can set its animate flag.
		Entity clipBoardEntity = createClipBoard(world,this);
		clipBoardNS = (NestedSprite) clipBoardEntity.getComponent(com.df.dogsledsaga.c.display.Display.class).displayable;
		license = createLicense(world).getComponent(License.class);
		createClip(world);

		final int rightColumnX = 246;
		final int rightColumnCount = 4;
		// Worked: 4*26 + 3*10 = 134 tall, and (240-134)/2 = 53 centres the column in 240 units.
		// That puts Options at 53+134-26 = 161, Data at 125, Tutorial at 89 and Quit at 53, each
		// 36 (26 + 10) apart.
		final int rightColumnH = rightColumnCount*BUTTON_H + (rightColumnCount-1)*BUTTON_GAP;
		int rightColumnY = (int) ((240 - rightColumnH)/2f);
		ButtonFactory.createCustomButton(world, createBigButton("Options",false,false), new ButtonAction() {
			@Override public void act () {}
		}, rightColumnX, rightColumnY+rightColumnH - BUTTON_H );
		ButtonFactory.createCustomButton(world, createBigButton("Data", false, false), new ButtonAction() {
			@Override public void act () {
				ScreenManager.getInstance().show(ScreenList.DELETE_SAVE_CONF);
			}
		}, rightColumnX, rightColumnY+rightColumnH - BUTTON_H*2 - BUTTON_GAP);
		ButtonFactory.createCustomButton(world, createBigButton("Tutorial",false,false), new ButtonAction() {
			@Override public void act () {
				ScreenManager.getInstance().show(ScreenList.DEMO_HOME);
			}
		}, rightColumnX, rightColumnY+BUTTON_H+BUTTON_GAP);
		// Quit is the only button drawn in the dark style.
		ButtonFactory.createCustomButton(world, createBigButton("Quit",true,false), new ButtonAction() {
			@Override public void act () {
				Gdx.app.exit();
			}
		}, rightColumnX, rightColumnY);

		startButtonDisplay = createBigButton("Start",false,true);
		// Start gets its own action class because, besides starting the animation, it drives the
		// clipboard highlight on hover and press.
		Button startButton = ButtonFactory.createCustomButton(world, startButtonDisplay, new StartButtonAction(this), 125, 49).getComponent(Button.class);
		// The hit area is set directly instead of following the entity. It spans x 117..204 and y
		// 49..198, covering the button and the clipboard above it, whose board top is 85 + 2 + 111
		// = 198.
		startButton.ignoreEntityPos = true;
		startButton.rectangle.set(117, 49, 87, 149);

		createClip(world);
		createPen(world);
		inputSystem.addProcessor(0, new MainMenuController());

		// Called last, so the transition starts only after every menu entity exists.
		world.getSystem(DitherStripeTransitionRenderSystem.class).transitionIn();
	}

	// - - - - -
	// Menu Anim
	// - - - - -

	private static class StartButtonAction extends ButtonAction {
		/**
		 * Press and hover are tracked separately so the highlight stays on while either holds. For
		 * example, releasing the press while still hovering keeps it visible.
		 */
		boolean down; boolean hover;
		private MainMenuScreen screen;

		private StartButtonAction (MainMenuScreen screen) {
			this.screen = screen;
		}

		@Override
		public void act() {
			// Only sets the flag. AnimSystem sees it in its next begin and starts the animation
			// from there.
			screen.getLicense().animate = true;
		}

		@Override
		public void down (boolean isDown) {
			down = isDown;
			screen.getClipBoardNS().setSpriteVisible(0, down || hover);
			screen.getStartButtonDisplay().setDown(isDown);
		}

		@Override
		public void hover (boolean isHover) {
			this.hover = isHover;
			screen.getClipBoardNS().setSpriteVisible(0, down || hover);
			screen.getStartButtonDisplay().setHover(isHover);
		}
	}

	private static void startCareer () {
		// Every screen is disposed before career team data is loaded. Then the screen picked by
		// ScreenSelectionUtils is shown.
		ScreenManager.getInstance().disposeAllScreens();
		TeamDataManager.loadTeamData(TeamData.Type.CAREER, false);
		ScreenManager.getInstance().show(ScreenSelectionUtils.getScreenBeforeChooseRace());
	}

	// - - -

	private static Entity createClipBoard(World world,final MainMenuScreen screen) {
		Entity clipBoardEntity = world.createEntity();

		Display display = clipBoardEntity.createComponent(Display.class);
		NestedSprite ns = new NestedSprite();
		// The 95x121 highlight at offset -4,-4 frames the 85x111 board. It is added first so it is
		// sprite index 0, and it stays hidden until StartButtonAction shows it.
		Quad highlight = new Quad(95,121,new Color(0.5764706f, 0.63529414f, 0.68235296f, 1));
		ns.addSprite(highlight,-4,-4);
		ns.setSpriteVisible(0,false);
		Quad boardShadow = new Quad(85,111,CommonColor.MENU_SHADOW_COLOR.get());
		ns.addSprite(boardShadow,2,0);
		Quad board = new Quad(85,111,new Color(0.5372549f, 0.43529412f, 0.29411766f, 1));
		ns.addSprite(board,0,2);
		Quad paperShadow = new Quad(73,97,CommonColor.MENU_SHADOW_COLOR.get());
		ns.addSprite(paperShadow,7,5);
		Quad paper = new Quad(73,97,CommonColor.MENU_LIGHT_ENTITY.get());
		ns.addSprite(paper,6,6);
		Text careerText = new Text("Career",Font.TEMPESTA);
		careerText.setColor(Color.GRAY);
		careerText.setScale(3);
		ns.addSprite(careerText,8,16);
		display.displayable = ns;

		Position position = clipBoardEntity.createComponent(Position.class);
		position.set(117, 85);

		clipBoardEntity.addToWorld();
		return clipBoardEntity;
	}

	@Wire
	private static class AnimSystem extends EntityProcessingSystem {
		ComponentMapper<Display> dMapper;
		ComponentMapper<Button> bMapper;
		ComponentMapper<Position> pMapper;
		ComponentMapper<License> lNapper;

		private final MainMenuScreen screen;
		/**
		 * animTime advances only while animating. prevTime keeps the value from before this
		 * frame's step, so process can act once on the frame a threshold is crossed; the throw
		 * sound, for example, fires when prevTime <= 0.25 < animTime.
		 */
		boolean animating;
		float animTime;
		float prevTime;
		/**
		 * Timeline in seconds: phase one lasts until about 0.133, the gap until about 0.183, and
		 * phase two until about 0.583. The shake then decays over about 0.167, and the career flow
		 * starts once animTime passes 1.67.
		 */
		final float ANIM_ONE = 0.13333334f;
		final float ANIM_GAP = 0.05f;
		final float ANIM_TWO = 0.4f;
		final float SHAKE_TIME = 0.16666667f;
		final float CHANGE_SCREEN_TIME = 1.67f;
		private License license;
		private boolean done;

		public AnimSystem (MainMenuScreen screen) {
			// Every entity with a Display is processed. The license entity is told apart by its
			// License component.
			super(Aspect.getAspectForAll(Display.class));
			this.screen = screen;
		}

		@Override
		protected void begin () {
			// Looked up only on the first begin: the License component is cached, and both its
			// start and current coordinates are seeded from the entity's Position. The license
			// entity must already be active here, because the next check reads license.animate.
			if (license == null) {
				for (Entity e : getActives()) {
					if (lNapper.has(e)) {
						license = lNapper.get(e);
						license.startX = license.x = pMapper.get(e).x;
						license.startY = license.y = pMapper.get(e).y;
					}
				}
			}

			// On the first frame the flag is seen, the sound plays once and all buttons are
			// disabled. animating then stays true for good.
			if (license.animate && !animating) {
				AudioManager.playSound(SoundEffect.SPEED_END);
				animating = true;
				screen.uiController.setAllButtonsEnabled(false);
			}
			prevTime = animTime;
			if (animating) animTime += world.delta;
		}

		@Override
		protected void process (Entity e) {
			if (lNapper.has(e)) {
				if (animating) {
					Position position = pMapper.get(e);
					Display display = dMapper.get(e);
					NestedSprite ns = (NestedSprite) display.displayable;
					// Phase one, with progress 0..1: the shadow's alpha is eased from a start of 1
					// with a change of -1, and the license y from startY with a change of -8.
					if (animTime < ANIM_ONE) {
						float animProg = animTime/ANIM_ONE;
						Quad shadow = (Quad)ns.getSprite(0);
						Color color = CommonColor.MENU_SHADOW_COLOR.get();
						shadow.setColor(color.r,color.g,color.b,Tweens.easeInCube(animProg,1,-1,1));
						license.y = Tweens.easeOutCube(animProg,license.startY,-8,1);
					} else if (Range.check(animTime, ANIM_ONE, ANIM_ONE + ANIM_GAP)) {
						AudioManager.getSoundInstance(SoundEffect.SPEED_END).stop();
						license.startY = position.y;
						ns.setSpriteVisible(0,false);
					} else {
						if (prevTime <= 0.25f && animTime > 0.25f) {
							AudioManager.playSound(SoundEffect.THROW);
						}
						// Progress is clamped to 0..1, so once phase two is over this branch keeps
						// producing its end values every frame.
						float animProg = Range.limit((animTime - ANIM_ONE - ANIM_GAP)/ANIM_TWO,0,1);
						ns.setSpriteVisible(0,false);
						Sprite sprite = (Sprite)ns.getSprite(1);
						// The destination puts the unscaled region's centre at (213, 120). For
						// example, a 40x20 region gives destX 193 and destY 110.
						float destX = 213 - sprite.getRegionWidth()/2f;
						float destY = 120 - sprite.getRegionHeight()/2f;
						license.x = Tweens.easeInOutQuad(animProg,license.startX,destX-license.startX,1);
						license.y = Tweens.easeOutCube(animProg,license.startY,destY-license.startY,1);
						// Scale runs from 0.5 with a change of 2.5, and rotation from 0 with a
						// change of 360. The origin moves from the corner toward the region
						// centre, so the spin and scale pivot more and more about the middle.
						sprite.setScale(Tweens.easeInQuad(animProg,0.5f,2.5f,1));
						sprite.setOrigin(Tweens.easeOutCube(animProg,0,sprite.getRegionWidth()/2f,1),Tweens.easeOutCube(animProg,0,sprite.getRegionHeight()/2f,1));
						sprite.setRotation(Tweens.easeInQuad(animProg,0,360,1));
					}

					// After phase two, the bash sound plays once on the crossing frame. Shake
					// amplitude is 8*(1 - elapsed/SHAKE_TIME), so it is 4 halfway through and 0
					// after SHAKE_TIME. Each frame also pulls the license 3% of the way toward the
					// destination. The phase-two branch above reassigns x and y every frame, so
					// the jitter does not build up.
					if (animTime >= ANIM_ONE+ANIM_GAP+ANIM_TWO) {
						if (prevTime < ANIM_ONE+ANIM_GAP+ANIM_TWO) {
							AudioManager.playSound(SoundEffect.BASH);
							AudioManager.getSoundInstance(SoundEffect.SPINNING_FOOD).stop();
						}
						float shakeAmp = 8 * (1 - Range.limit((animTime - ANIM_ONE - ANIM_GAP - ANIM_TWO)/ SHAKE_TIME, 0, 1));
						license.x += Rand.range(-shakeAmp,shakeAmp);
						license.y += Rand.range(-shakeAmp,shakeAmp);
						Sprite sprite = (Sprite)ns.getSprite(1);
						float destX = 213 - sprite.getRegionWidth()/2f;
						float destY = 120 - sprite.getRegionHeight()/2f;
						license.x += (destX-license.x)*0.03f;
						license.y += (destY-license.y)*0.03f;
					}
					// Position holds ints, so the float coordinates are truncated here.
					position.set((int)license.x,(int)license.y);
				}
			} else if (animating) {
				// Entities other than the license fade after the gap, from alpha 1 to 0 over 0.1
				// s. For example, alpha is 0.5 at animTime of about 0.233.
				if (animTime > ANIM_ONE+ANIM_GAP) {
					float fadeProg = 1-Range.limit((animTime - ANIM_ONE-ANIM_GAP)/0.1f,0,1);
					dMapper.get(e).alpha = fadeProg;
				}
			}
		}

		@Override
		protected void end () {
			// done is set before startCareer. checkProcessing then returns false, so the system
			// stops and startCareer is not called again.
			if (animTime > CHANGE_SCREEN_TIME) {
				done = true;
				startCareer();
			}
		}

		@Override
		protected boolean checkProcessing () {
			return !done;
		}
	}

	// - - -

	private static Entity createLicense(World world) {
		Entity e = world.createEntity();
		e.createComponent(License.class);

		Display display = e.createComponent(Display.class);
		// The sprite draws at half scale from its corner origin. A half-size shadow quad
		// (truncated to int) sits at 1,0 with the sprite at 0,1. The shadow is index 0, which is
		// faded then hidden; the sprite is index 1, which AnimSystem moves, scales and spins.
		Sprite sprite = TextureAtlasManager.createSprite("license");
		sprite.setOrigin(0,0);
		sprite.setScale(0.5f);
		NestedSprite ns = new NestedSprite();
		ns.addSprite(new Quad((int) (sprite.getWidth()/2f), (int) (sprite.getHeight()/2f),CommonColor.MENU_SHADOW_COLOR.get()),1,0);
		ns.addSprite(sprite, 0, 1);
		display.displayable = ns;

		Position position = e.createComponent(Position.class);
		position.set(127, 164);

		e.addToWorld();
		return e;
	}

	private static Entity createClip(World world) {
		Entity e = world.createEntity();

		Display display = e.createComponent(Display.class);
		display.displayable = TextureAtlasManager.createSprite("main-menu-clip");

		Position position = e.createComponent(Position.class);
		position.set(132,185);

		e.addToWorld();
		return e;
	}

	private static Entity createPen(World world) {
		Entity e = world.createEntity();

		Display display = e.createComponent(Display.class);
		Sprite sprite = TextureAtlasManager.createSprite("main-menu-pen");
		Quad string = new Quad(1,88,CommonColor.MENU_SHADOW_COLOR.get());
		NestedSprite ns = new NestedSprite();
		ns.addSprite(sprite);
		ns.addSprite(string,1,53);
		display.displayable = ns;

		Position position = e.createComponent(Position.class);
		position.set(186, 45);

		e.addToWorld();
		return e;
	}

	@Override
	protected boolean hasSweater() { return false; }

	/**
	 * dark takes precedence over darkText: light-gray text on a dark fill with a light hover
	 * colour. darkText gives shadow-coloured text, and the default is gray text. Size is always
	 * 71x26.
	 */
	private static TextButtonDisplay createBigButton(String string,boolean dark,boolean darkText) {
		Text text = new Text(string, Font.TEMPESTA);
		text.setScale(2);
		if (dark)  {
			text.setColor(Color.LIGHT_GRAY);
		} else if (darkText) {
			text.setColor(CommonColor.MENU_SHADOW_COLOR.get());
		} else {
			text.setColor(Color.GRAY);
		}
		TextButtonDisplay display = new TextButtonDisplay(text,BUTTON_W,BUTTON_H);
		if (dark) {
			display.setColor(CommonColor.MENU_DARK_ENTITY.get());
			display.setHoverColor(CommonColor.MENU_LIGHT_ENTITY.get());
		}
		return display;
	}

	@Override
	public ScreenList getBackButtonDestination () { return ScreenList.TITLE_SCREEN; }


	/**
	 * Read by StartButtonAction. These getters return null until initialize has run.
	 */
	public NestedSprite getClipBoardNS () { return clipBoardNS; }

	public License getLicense () {
		return license;
	}

	public TextButtonDisplay getStartButtonDisplay () {
		return startButtonDisplay;
	}

	/**
	 * animate is the only link between the Start action and AnimSystem. startX/startY are the
	 * tween origins, and x/y are the float position copied into Position each animating frame.
	 */
	public static class License extends Component {
		public boolean animate;

		public float startX, startY;
		public float x,y;
	}
}
