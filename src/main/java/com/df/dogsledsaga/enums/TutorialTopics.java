/*
 * Defines the tutorial as an ordered set of topics, each able to build its message steps and
 * prepare the race world for them. Every constant supplies a menu name, a fresh array of steps,
 * and a setup routine that passes flags to the food, hunger and tangle systems and configures the
 * entity tagged "FoodBag". Some constants also override cleanup to reset state on every entity in
 * the "Dogs" group or on the entity tagged "SlowDog". State is shared only through the passed-in
 * World: its systems, its TagManager tags and its GroupManager groups. The enum never calls these
 * methods itself.
 */
package com.df.dogsledsaga.enums;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.messages.tutorialsteps.BasicTutorialMessageStep;
import com.df.dogsledsaga.messages.tutorialsteps.BopStep;
import com.df.dogsledsaga.messages.tutorialsteps.CameraFlashStep;
import com.df.dogsledsaga.messages.tutorialsteps.CatchStep;
import com.df.dogsledsaga.messages.tutorialsteps.CenteredTutorialMessageStep;
import com.df.dogsledsaga.messages.tutorialsteps.ContinueWindStep;
import com.df.dogsledsaga.messages.tutorialsteps.CrashStep;
import com.df.dogsledsaga.messages.tutorialsteps.FavThingStep;
import com.df.dogsledsaga.messages.tutorialsteps.FeedHungryStep;
import com.df.dogsledsaga.messages.tutorialsteps.FoodLimitStep;
import com.df.dogsledsaga.messages.tutorialsteps.JumpStep;
import com.df.dogsledsaga.messages.tutorialsteps.PantingStep;
import com.df.dogsledsaga.messages.tutorialsteps.ReadyStep;
import com.df.dogsledsaga.messages.tutorialsteps.RestockStep;
import com.df.dogsledsaga.messages.tutorialsteps.SlackStep;
import com.df.dogsledsaga.messages.tutorialsteps.SpeedDropStep;
import com.df.dogsledsaga.messages.tutorialsteps.TangleStep;
import com.df.dogsledsaga.messages.tutorialsteps.ThrowStep;
import com.df.dogsledsaga.messages.tutorialsteps.TopicHeaderStep;
import com.df.dogsledsaga.messages.tutorialsteps.ToungeOutStep;
import com.df.dogsledsaga.messages.tutorialsteps.TreeRepeatStep;
import com.df.dogsledsaga.messages.tutorialsteps.TreeSignStep;
import com.df.dogsledsaga.messages.tutorialsteps.WinceStep;
import com.df.dogsledsaga.messages.tutorialsteps.WindStep;
import com.df.dogsledsaga.systems.race.FoodBagSystem;
import com.df.dogsledsaga.systems.race.FoodSystem;
import com.df.dogsledsaga.systems.race.HungerSystem;
import com.df.dogsledsaga.systems.race.TangleSystem;

/**
 * Each constant must implement the three abstract methods and may override cleanUpTopic and
 * hidden. allowAdvance has one shared body that no constant replaces.
 */
public enum TutorialTopics implements IMessageTopic {
	/**
	 * Shows only text steps. Its setup still starts the run with an empty, hidden, limited food
	 * bag.
	 */
	WELCOME{
		@Override
		public String getPresentableName() {
			return "Welcome";
		}

		@Override
		public Array<MessageStep> getMessageSteps() {
			// The header uses its own two-line greeting rather than getPresentableName, so the
			// menu label and the on-screen header differ for this topic.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep("Welcome to\nMount St. Something!"),
					new BasicTutorialMessageStep("You can press\nF at any time to toggle fullscreen,\nP to pause the race,\nM to toggle music, and\nS to change scale modes."),
					new BasicTutorialMessageStep("In the pause menu here, you can skip around to different tutorial topics, or leave the tutorial. "+
							"Otherwise, stick around!")});
		}

		@Override
		public void setupTopic(World world) {
			// Every non-empty setup passes true to HungerSystem and TangleSystem. Only the
			// ready-check flag varies between topics, and it is false only in READY.
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			// Assumes an entity is registered under the tag "FoodBag" and carries both a Display
			// and a FoodBag component. Every setup except ADVANCED dereferences the result without
			// a check.
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			// Every setup except FOODBAG writes false here. ADVANCED writes nothing.
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			// Sets unlimited to false and count to 0, leaving a limited bag with nothing in it.
			// WELCOME, THROW, HUNGER and TANGLE use this pairing.
			foodBag.unlimited = false;
			foodBag.count = 0;
		}
	},
	/**
	 * Setup is identical to WELCOME's: ready check overridden, bag hidden, limited and emptied to
	 * zero.
	 */
	THROW{
		@Override
		public String getPresentableName() {
			return "Throwing Food";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			// The header reuses getPresentableName, so the header text and the menu label stay in
			// step if the name changes.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("A musher's main duty is keeping the team fed during a race."),
					new ThrowStep("Click and hold anywhere to aim, and release to throw. The food will follow the aim arc."),
					new CatchStep("Throw food towards a dog's mouth, and they will turn to catch it!"),
					new BasicTutorialMessageStep("Great! You can also use the spacebar,"
							+ " and you can press C while aiming to cancel.\nKeep practicing, or click here to continue.")});
		}

		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = false;
			foodBag.count = 0;
		}
	},
	/**
	 * The only topic whose setup empties the bag and whose cleanup resets hunger on every dog.
	 */
	HUNGER{
		@Override
		public String getPresentableName() {
			return "Hunger & Speed";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			// Each call allocates new step objects, so a replayed topic never reuses steps from an
			// earlier run.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("Dogs get tired as they run, but when you feed them, they recuperate"),
					new PantingStep("You can tell how quickly dogs are getting tired by how heavily they're panting. Dogs will start to pant if they haven't been fed in a while."),
					new SpeedDropStep("If a dog becomes tired enough, he or she will drop speed and slow down your team. "+ 
							"Pay attention to the way your dogs are running."), 
					new FeedHungryStep("Now feed poor [name] until [sbj-pronoun]'s back up to full speed!")});
		}

		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = false;
			foodBag.count = 0;
		}
		
		@Override
		public void cleanUpTopic(World world) {
			// Iterates the "Dogs" group by index. An empty group makes the loop body run zero
			// times.
			ImmutableBag<Entity> dogEntites = world.getManager(GroupManager.class).getEntities("Dogs");
			for (int i = 0; i < dogEntites.size(); i ++) {
				Hunger hunger = dogEntites.get(i).getComponent(Hunger.class);
				// Writing rate 0 and fullness 1 means that, for example, a dog left at fullness
				// 0.3 and a nonzero rate by the steps reads 1.0 and 0.0 once cleanup returns.
				hunger.rate = 0f;
				hunger.fullness = 1f;
			}
		}
	},
	/**
	 * Differs from its neighbours in two ways. Its setup passes false for the ready check, and its
	 * bag is unlimited rather than emptied.
	 */
	READY{
		@Override
		public String getPresentableName() {
			return "Readiness";
		}

		@Override
		public Array<MessageStep> getMessageSteps() {
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BopStep("In a real race, dogs will only turn to catch food if they're hungry. Try throwing to a dog now."),
					new ReadyStep("If a dog is panting or running tired, they're ready to eat. Bring your team up to full speed!"),
					new BasicTutorialMessageStep("Great! Pay attention to readiness to avoid wasting food.")});
		}

		@Override
		public void setupTopic(World world) {
			// The only false passed to setOverrideReadyCheck in this enum. Every other non-empty
			// setup passes true.
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(false);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			// Sets unlimited to true but never touches count, so count keeps whatever value the
			// world already held when this topic starts.
			foodBag.unlimited = true;
		}
		
		@Override
		public void cleanUpTopic(World world) {
			// Same reset as HUNGER's cleanup: every dog in "Dogs" ends with rate 0 and fullness 1.
			ImmutableBag<Entity> dogEntites = world.getManager(GroupManager.class).getEntities("Dogs");
			for (int i = 0; i < dogEntites.size(); i ++) {
				Hunger hunger = dogEntites.get(i).getComponent(Hunger.class);
				hunger.rate = 0f;
				hunger.fullness = 1f;
			}
		}
	},
	/**
	 * The only topic that shows the food bag and gives it a nonzero stock.
	 */
	FOODBAG{
		@Override
		public String getPresentableName() {
			return "Foodbag & Restocks";
		}

		@Override
		public Array<MessageStep> getMessageSteps() {
			// FoodLimitStep's text refers to the stock on screen, which matches this topic being
			// the one setup that sets Display.visible to true.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new FoodLimitStep("Your food is limited. Watch your stock deplete on the bottom of the "
							+ "screen as you throw."),
					new RestockStep("Luckily, racetracks will have restock posts at intervals. "+
							"Here comes one now."),
					new BasicTutorialMessageStep("Make the most of your food between restocks.")});
		}

		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			// The only true written to Display.visible in the enum. A topic that starts afterwards
			// sets it back to false, except ADVANCED, which writes nothing.
			display.visible = true;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			// The count of 3 goes through FoodBagSystem's static helper rather than a direct write
			// to foodBag.count as the other topics do. Only after that is unlimited cleared to
			// false.
			FoodBagSystem.setFoodbagCount(3, foodBag);
			foodBag.unlimited = false;
		}
	},
	/**
	 * Bag unlimited and hidden, with count left as found.
	 */
	TREE{
		@Override
		public String getPresentableName() {
			return "Trees";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("When throwing, you will sometimes need to watch out "+
							"for trees close to the track."),
					new TreeSignStep("Luckily, there are signs on the trails to warn you."," Try a big long "
							+ "throw now."),
					new TreeRepeatStep("That was a special, mean tree that waited for you to throw. Here are some "
							+ "normal trees to practice on.")});
		}
		
		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
		
		@Override
		public void cleanUpTopic(World world) {
			// Calls the enum's default cleanUpTopic, whose body is empty, so the override
			// currently has no effect beyond that call.
			super.cleanUpTopic(world);
		}
	},
	/**
	 * Setup matches TREE's: ready check overridden, bag hidden and unlimited.
	 */
	WIND{
		@Override
		public String getPresentableName() {
			return "Wind";
		}

		@Override
		public Array<MessageStep> getMessageSteps() {
			// Two steps after the header, the smallest step list among the visible topics.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new WindStep("Wind is another hazard to your throws. It will interfere with the "
							+ "predictability of your aim arc."),
					new ContinueWindStep("Don't worry--your throws will still follow the aim arc after released.")});
		}

		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
	},
	/**
	 * Same setup as WIND. The steps carry the teaching, and setup only fixes the food and system
	 * flags.
	 */
	JUMP{
		@Override
		public String getPresentableName() {
			return "Obstructions & Jumping";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("Race officials can only do so much to clear the "
							+ "race tracks. Sometimes your team will need to leap over boulders "
							+ "to avoid crashing."),
					new CrashStep("They will, however, put up the appropriate signage."),
					new JumpStep("Ouch. Next time, tap anywhere 3 times while the obstruction sign "
							+ "is on screen to instruct your team to leap over it!", true),
					new BasicTutorialMessageStep("Nice! React quickly to obstacles to avoid "
							+ "devastating setbacks.")});
		}

		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
	},
	/**
	 * Its setup empties the food bag like WELCOME's, and its cleanup restores the dog tagged
	 * "SlowDog".
	 */
	TANGLE{
		@Override
		public String getPresentableName() {
			return "Tangling";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new SlackStep("If your whole team is running smoothly, the towline will stay "
							+ "fairly taught. If not, your dogs risk getting tangled by it."),
					new TangleStep("[name] just got tangled! Tap [obj] repeatedly to speed up "
							+ "[posess] untangling."),
					new BasicTutorialMessageStep("Good. Tangles can spread one dog's drop in speed "
							+ "to others.")});
		}
		
		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = false;
			// Zeroing count with unlimited false leaves no food to throw while the topic runs.
			foodBag.count = 0;
		}
		
		@Override
		public void cleanUpTopic(World world) {
			// Runs the empty default first, then applies this topic's own reset.
			super.cleanUpTopic(world);
			// The fullness write happens only when the "SlowDog" tag is registered. With no such
			// tag, cleanup does nothing further and does not fetch an entity.
			if (world.getManager(TagManager.class).isRegistered("SlowDog")) {
				Entity slowDog = world.getManager(TagManager.class).getEntity("SlowDog");
				// Only fullness is reset here. Rate and every other dog are left untouched, unlike
				// the group-wide reset in HUNGER and READY.
				slowDog.getComponent(Hunger.class).fullness = 1f;
			}
		}
	},
	/**
	 * A hidden interstitial shown between the essential and advanced topics. Its empty name fits
	 * it not being offered in the topic list.
	 */
	ADVANCED{
		@Override
		public String getPresentableName() {
			
			// Returns an empty string. COMPLETE also returns one, and both are hidden.
			return "";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			// Uses a CenteredTutorialMessageStep with no TopicHeaderStep, the only topic without a
			// header.
			return new Array<MessageStep>(new MessageStep[]{new CenteredTutorialMessageStep("Those are all of the essential tutorials. "+
					"Stick around for advanced topics!")});
		}
		
		@Override
		public void setupTopic(World world) {}
		
		@Override
		public boolean hidden() {
			// Overrides the default false. ADVANCED and COMPLETE are the only constants that do.
			return true;
		}
	},
	/**
	 * Setup matches the other advanced topics, and its cleanup resets dog head state.
	 */
	SKILL{
		@Override
		public String getPresentableName() {
			return "Dog Skills";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("Every dog has a certain skill. If they've raced a lot "
							+ "and they aren't rusty, their skill will come in to play more often."),
					new ToungeOutStep("When a dog's skill triggers, they will bark, and then they "+
							"will let their tongue fly in the wind."),
					new BasicTutorialMessageStep("A flapping tongue either indicates that the dog's "+
							"skill is active, or for certain skills, that the skill is ready to be "+
							"triggered when certain circumstances arise."),
					new BasicTutorialMessageStep("You can read about specific skills in the dog menu. "+
							"(Manage Team > Click a dog)")});
		}
		
		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
		
		@Override
		public void cleanUpTopic(World world) {
			super.cleanUpTopic(world);
			// After the empty super call, visits every entity in "Dogs" and sets its DogHead rest
			// state to IDLE. Any rest state assigned while the topic ran does not persist past
			// cleanup.
			ImmutableBag<Entity> dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");
			for (int i = 0; i < dogEntities.size(); i ++) {
				DogHead head = dogEntities.get(i).getComponent(DogHead.class);
				head.restState = DogHeadState.IDLE;
			}
		}
	},
	/**
	 * Same setup and same head-state cleanup as SKILL.
	 */
	FAULT{
		@Override
		public String getPresentableName() {
			return "Dog Faults";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("Each dog has a fault. If the dog is unhappy, the fault will "
							+ "come out more often. Faults can be devastating to your chances of winning races."),
					new WinceStep("When a dog's fault triggers, they will wince, and then they "
							+ "will hold their ears back for a time."),
					new BasicTutorialMessageStep("All faults are only active for a set time. Some of "
							+ "them have continuous effects, while for others, dogs will do something mischievous "
							+ "in specific situations."),
					new BasicTutorialMessageStep("You can read about specific faults in the dog menu. "+
							"(Manage Team > Click a dog)")});
		}
		
		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
		
		@Override
		public void cleanUpTopic(World world) {
			super.cleanUpTopic(world);
			// Identical loop to SKILL's cleanup. Both assume every entity in "Dogs" has a DogHead
			// component.
			ImmutableBag<Entity> dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");
			for (int i = 0; i < dogEntities.size(); i++) {
				DogHead head = dogEntities.get(i).getComponent(DogHead.class);
				head.restState = DogHeadState.IDLE;
			}
		}
	},
	/**
	 * Bag unlimited and hidden, with no cleanup override.
	 */
	HAPPINESS{
		@Override
		public String getPresentableName() {
			return "Happiness & Favorite Things";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			// The header text is a literal with a line break, not getPresentableName, so it wraps
			// across two lines while the menu label stays on one.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep("Happiness &\nFavorite Things"),
					new BasicTutorialMessageStep("Over time, the exhaustion of racing takes a toll "
							+ "on dogs' happiness. As mentioned, an unhappy dog will be unruly, and "
							+ "their fault will interfere with the team."),
					new BasicTutorialMessageStep("There are two ways to increase a dog's happiness. "
							+ "Resting instead of racing for a week is one of them.\n\nIf you can afford "
							+ "taking a week off altogether as a team, or you have more dogs than your league "
							+ "calls for, you can give your dogs a break."),
					new FavThingStep("Each dog also has a favorite thing. You will see a happiness increase "
							+ "icon above a dog when they come into contact with their favorite thing.",
							"Try to give your dogs their favorite thing often to keep them in the race!"),
					new BasicTutorialMessageStep("You can read about specific favorite things in the dog menu. "
							+ "(Manage Team > Click a dog)")});
		}
		
		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
	},
	/**
	 * Plain setup, unlimited hidden bag, with the default empty cleanup.
	 */
	FAME{
		@Override
		public String getPresentableName() {
			return "Fame";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			// CameraFlashStep is the only interactive-looking step. The rest are
			// BasicTutorialMessageStep text.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("Dogsledding is a popular sport in the Mount St. Something "
							+ "region. If your team does impressive stuff during a race, fans will notice."),
					new CameraFlashStep("Each time a dog garners fame during a race will be more valuable "
							+ "than the last."),
					new BasicTutorialMessageStep("You never know what having famous dogs on your team "
							+ "will do for you!")});
		}
		
		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
	},
	/**
	 * Consists only of text steps after its header, with the usual unlimited hidden bag setup.
	 */
	SPECIALTY{
		@Override
		public String getPresentableName() {
			return "Specialty & Aptitude";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			// The three duties appear in the first text step as an indented list built from
			// newlines and spaces within one string.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep(getPresentableName()),
					new BasicTutorialMessageStep("There are 3 duties a dog can take on the team:"
							+ "\n   Lead\n   Middle\n   Wheel (closest to the sled)"),
					new BasicTutorialMessageStep("Every dog has a natural aptitude for one of those three "
							+ "duties, a moderate aptitude for another, and no aptitude for the last."),
					new BasicTutorialMessageStep("If a dog spends many races in the same position and they "
							+ "have some aptitude for it, it can become their specialty. Their level "
							+ "of aptitude determines how many weeks this will take."),
					new BasicTutorialMessageStep("A dog's personality will give you a hint towards "
							+ "their aptitudes. Pay attention!")});
		}
		
		@Override
		public void setupTopic(World world) {
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
	},
	/**
	 * The closing, hidden topic. Its setup leaves the bag unlimited so nothing is empty when the
	 * tutorial ends.
	 */
	COMPLETE{
		@Override
		public String getPresentableName() {
				return "";
		}
		
		@Override
		public Array<MessageStep> getMessageSteps() {
			// The single header step receives a second integer argument of 5, which this enum
			// passes without using it anywhere else.
			return new Array<MessageStep>(new MessageStep[]{new TopicHeaderStep("That's everything!\nGo race!",5)});
		}
		
		@Override
		public void setupTopic(World world) {
			// Unlike ADVANCED, this final topic still applies the full standard setup.
			world.getSystem(FoodSystem.class).setOverrideReadyCheck(true);
			world.getSystem(HungerSystem.class).setOverrideHunger(true);
			world.getSystem(TangleSystem.class).setOverrideTangle(true);
			
			Entity foodBagEntity = world.getManager(TagManager.class).getEntity("FoodBag");
			Display display = foodBagEntity.getComponent(Display.class);
			display.visible = false;
			FoodBag foodBag = foodBagEntity.getComponent(FoodBag.class);
			foodBag.unlimited = true;
		}
		
		@Override
		public boolean hidden() {
			return true;
		}
	};
	
	/**
	 * Supplies the label for the topic list. Hidden topics return an empty string.
	 */
	public abstract String getPresentableName();
	
	@Override
	public abstract Array<MessageStep> getMessageSteps();
	
	@Override
	public abstract void setupTopic(World world);
	
	@Override
	public boolean allowAdvance(World world) {
		return true;
	}
	
	@Override
	public void cleanUpTopic(World world) {}
	
	/** Hidden topics are not offered in the topic list. */
	public boolean hidden() {
		return false;
	}

}
