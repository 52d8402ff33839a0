/*
 * Builds the title screen: a scaled logo, a Start button and a line of credit text. Each is
 * registered with the TagManager as "logo", "button" and "text", and they are then played in with
 * a timed intro. Every frame, AnimSystem looks those tags up, adds world.delta to its own clock
 * and asks Step which phase the clock is in. Entering a phase snaps the earlier tweens to their
 * end values, and the current phase is tweened. Start runs the dither transition to the main menu,
 * and Back exits the app.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Align;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.TagManager;
import com.artemis.systems.VoidEntitySystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.display.buttons.TextButtonDisplay;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.systems.renderers.DitherStripeTransitionRenderSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.Tweens;

public class TitleScreen extends AbstractMenuScreen {

	@Override
	protected void addSystems() {
		world.setSystem(new AnimSystem());
	}
	
	@Override
	protected void addRenderSystems() {
		super.addRenderSystems();
		// Registered as passive, so world processing does not run it on its own, and placed at the
		// front of renderSystems. The Start button's action looks it up by class, so it has to be
		// registered here.
		renderSystems.insert(0, world.setSystem(new DitherStripeTransitionRenderSystem(), true));
	}
	
	@Override
	protected void initialize() {
		super.initialize();

		TagManager tagManager = world.getManager(TagManager.class);

		Entity logoEntity = world.createEntity();
		Sprite logo = TextureAtlasManager.createSprite("title-three-line");
		logo.setScale(2);
		logo.setOrigin(0, 0);
		logoEntity.createComponent(Display.class).displayable = logo;
		// y 37 is where the LOGO tween ends (-43 plus 80), and the BUTTON step snaps it back to
		// 37.
		logoEntity.createComponent(Position.class).set(204, 37);
		logoEntity.addToWorld();
		// These tag names must match the ones AnimSystem looks up, or it has no entity to hide,
		// fade or move.
		tagManager.register("logo", logoEntity);

		// Adding the start button
		Text buttonText = new Text("Start", Font.TEMPESTA);
		buttonText.setScale(2);
		buttonText.setColor(Color.DARK_GRAY);
		TextButtonDisplay buttonDisplay = new TextButtonDisplay(buttonText, 87F, 34F);
		// x 62 is the resting spot that the BUTTON tween slides toward and the TEXT step snaps to.
		Entity buttonEntity = ButtonFactory.createCustomButton(world, buttonDisplay, new ButtonAction() {
			@Override
			public void act() {
				world.getSystem(DitherStripeTransitionRenderSystem.class).transitionTo(ScreenList.MAIN_MENU);
			}
		}, 62F, 110F);
		tagManager.register("button", buttonEntity);

		Entity copyTextEntity = TextFactory.createText(world, "© Northwind Games 2014", 105F, 90F,
				CommonColor.MENU_LIGHT_ENTITY.get(), Font.TEMPESTA, Align.center);
		tagManager.register("text", copyTextEntity);

		inputSystem.addProcessor(new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {
				// Only Back is handled; other keys return false so this processor leaves them
				// unhandled.
				if (keycode == Keys.BACK) {
					Gdx.app.exit();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected boolean hasSweater() {
		return false;
	}

	@Override
	protected boolean hasPadding() {
		return false;
	}

	@Override
	public ScreenList getBackButtonDestination() {
		return null;
	}

	/**
	 * This system animates the logo, the button and the text
	 */
	@Wire
	private static class AnimSystem extends VoidEntitySystem {
		ComponentMapper<Display> dMapper;
		ComponentMapper<Position> pMapper;
		ComponentMapper<Button> bMapper;

		private TagManager tagManager;
		/**
		 * animTime counts seconds since the first processed frame. prevStep is the last phase
		 * whose entry actions ran, and it is null before the first frame.
		 */
		private float animTime;
		private Step prevStep;

		@Override
		protected boolean checkProcessing() {
			return true;
		}

		@Override
		protected void processSystem() {
			animTime += world.delta;

			if (tagManager == null)
				tagManager = world.getManager(TagManager.class);

			Step step = Step.get(animTime);
			// Once the clock passes the total of all durations (about 0.917 s), Step.get gives
			// null. That is treated as DONE, so the loop still reaches the final state.
			Step target = step == null ? Step.DONE : step;

			// detect steps, entering any that a long frame skipped over
			while (prevStep != target) {
				// Steps are entered strictly in declaration order. The first frame enters DELAY,
				// which hides everything and disables the button. Example: with prevStep LOGO and
				// a frame landing at 0.8 s (TEXT), BUTTON then TEXT run, so the logo ends fully
				// opaque at y 37 before the button is placed and enabled.
				Step entered = prevStep == null ? Step.DELAY : Step.values()[prevStep.ordinal() + 1];
				prevStep = entered;
				switch (entered) {
				case DELAY:
					Entity buttonEntity = tagManager.getEntity("button");
					dMapper.get(buttonEntity).visible = false;
					bMapper.get(buttonEntity).enabled = false;
					dMapper.get(tagManager.getEntity("logo")).visible = false;
					dMapper.get(tagManager.getEntity("text")).visible = false;
					break;
				case LOGO:
					dMapper.get(tagManager.getEntity("logo")).visible = true;
					break;
				case BUTTON:
					dMapper.get(tagManager.getEntity("button")).visible = true;
					dMapper.get(tagManager.getEntity("logo")).alpha = 1;
					pMapper.get(tagManager.getEntity("logo")).y = 37;
					break;
				case TEXT:
					pMapper.get(tagManager.getEntity("button")).x = 62;
					bMapper.get(tagManager.getEntity("button")).enabled = true;
					dMapper.get(tagManager.getEntity("text")).visible = true;
					break;
				case DONE:
					// The final text alpha is set once here; without it the fade could stop just
					// short of 1.
					dMapper.get(tagManager.getEntity("text")).alpha = 1;
				default:
					break;
				}
			}

			if (step == null) {
				// done
				return;
			}

			// animate
			float animProg = Step.getAnimProg(animTime);
			Entity e;
			switch (step) {
			case LOGO:
				e = tagManager.getEntity("logo");
				dMapper.get(e).alpha = Tweens.easeOutCube(animProg, 0, 1, 1);
				// The arguments are (time, begin, change, duration), so y eases from -43 to 37
				// while alpha goes from 0 to 1.
				pMapper.get(e).y = Tweens.easeOutCube(animProg, -43, 80, 1);
				break;
			case BUTTON:
				e = tagManager.getEntity("button");
				// The button starts at screenOriginX minus its own width and eases to x 62.
				float s = GameRes.screenOriginX - dMapper.get(e).displayable.getWidth();
				pMapper.get(e).x = Tweens.easeOutQuad(animProg, s, 62 - s, 1);
				break;
			case TEXT:
				dMapper.get(tagManager.getEntity("text")).alpha = animProg;
			default:
				break;
			}

			// Recording the current step means the next frame's loop only runs entry actions for
			// phases not yet seen.
			prevStep = step;
		}

		/** t = elapsed time, dur = duration */
		static enum Step {
			/**
			 * Start times are cumulative: DELAY at 0, LOGO at 0.05, BUTTON at 0.55, TEXT at about
			 * 0.717 and DONE at about 0.883, ending at about 0.917 s. Reordering the constants
			 * changes both the timing and the entry order in processSystem.
			 */
			DELAY(.05f), LOGO(.5f), BUTTON(.5f / 3), TEXT(1 / 6f), DONE(1 / 30f);

			private final float dur;
			private static Step[] steps;

			Step(float dur) {
				this.dur = dur;
			}

			public float getDur() {
				return dur;
			}

			/**
			 * Walks the durations, advancing start by each one, and returns the step whose window
			 * holds t, or null once t passes the end. steps caches values() so no new array is
			 * made on each call.
			 */
			public static Step get(float t) {
				if (steps == null)
					steps = values();

				float start = 0;
				for (Step step : steps) {
					if (t - start < step.dur)
						return step;
					start += step.dur;
				}

				return null;
			}

			/**
			 * Uses the same walk as get, returns the fraction of the matching window, and returns
			 * 1 past the end.
			 */
			public static float getAnimProg(float t) {
				if (steps == null)
					steps = values();

				float start = 0;
				for (Step step : steps) {
					if (t - start < step.dur)
						return (t - start) / step.dur;
					start += step.dur;
				}

				return 1;
			}
		}
	}
}
