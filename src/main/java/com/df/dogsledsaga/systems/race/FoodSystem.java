package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogFoodCollision;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Fame;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.favorites.ConsecutiveCatchFav;
import com.df.dogsledsaga.c.dogs.favorites.FameFav;
import com.df.dogsledsaga.c.dogs.favorites.FavoriteThing;
import com.df.dogsledsaga.c.food.Food;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.TeamCamera;
import com.df.dogsledsaga.c.track.DeleteAfterPassed;
import com.df.dogsledsaga.c.track.trackEntities.Tree;
import com.df.dogsledsaga.c.worldpos.FollowsTeam;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.FameTrigger;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.factories.FoodFactory;
import com.df.dogsledsaga.factories.HitEffectFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Collision;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.ShuffleBag;

public class FoodSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Food> fMapper;
	@Mapper ComponentMapper<Position> pMapper;
	@Mapper ComponentMapper<WorldPos> wpMapper;
	@Mapper ComponentMapper<RaceDog> dgMapper;
	@Mapper ComponentMapper<DogFoodCollision> dfcMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<Hunger> hMapper;
	@Mapper ComponentMapper<Jumper> jMapper;
	@Mapper ComponentMapper<DogData> ddMapper;
	@Mapper ComponentMapper<Fame> faMapper;
	@Mapper ComponentMapper<FameFav> ffMapper;
	@Mapper ComponentMapper<FavoriteThing> ftMapper;
	@Mapper ComponentMapper<ConsecutiveCatchFav> ccfMapper;
	@Mapper ComponentMapper<Display> dMapper;

	final public static float FOOD_SIZE = 12;
	
	private ImmutableBag<Entity> dogs;
	private TerrainCamera terrainCam;
	private Position treePosition;
	private Tree tree;
	
	// FamePoint Vars
	private ShuffleBag bounceFunctionBag = new ShuffleBag(6);
	private Position musherPos;
	private float quickCatchTimer; // Timer used to determine if two catches are within a twelfth of a second of each other, which grants more fame.
	final private static float QUICK_CATCH_START_TIME = 1f / 12f; // (1f(sec) / 12f(fps))
	private Entity prevCatchDogEntity;
	private Array<Entity> prevCatchCrumbsEntities;
	
	private boolean overrideReadyCheck;
	
	private int foodsThrown, foodsCaught, foodsBopped;
	private TeamCamera teamCam;
	private Sound spinSound;

	public FoodSystem(IPausableScreen raceScreen) { super(Aspect.getAspectForAll(Food.class), raceScreen); }
	/**
	 * The bag stays tied to the "Dogs" group, so its indices are the ones process() compares
	 * against food.dogIgnored.
	 */
	@Override protected void initialize() { dogs = world.getManager(GroupManager.class).getEntities("Dogs"); }
	
	@Override
	protected void begin() {
		// Grab the Tree
		TagManager tagManager = world.getManager(TagManager.class);
		if (tagManager.isRegistered("Tree") && tree == null) {
			Entity e = tagManager.getEntity("Tree");
			tree = e.getComponent(Tree.class);
			treePosition = e.getComponent(Position.class);
		}
		
		// The Musher and Terrain tags must already be registered by the first frame. The Tree tag
		// is optional and is cached the first time it is found.
		if (musherPos == null) musherPos = tagManager.getEntity("Musher").getComponent(Position.class);
		if (terrainCam == null) terrainCam = tagManager.getEntity("Terrain").getComponent(TerrainCamera.class);
		
		// Count down the timer used to detect if two dogs catch food quickly together
		quickCatchTimer -= world.delta;
		
		// The spin sound is fetched again every frame, and process() always uses this instance
		// together with each food's spinSoundID.
		spinSound = AudioManager.getSoundInstance(SoundEffect.SPINNING_FOOD);
	}
	
	@Override
	protected void process(Entity e) {
    	// Grab some fields for convenience.
		final float delta = world.getDelta();
		final Food food = fMapper.get(e);
		final Position foodPos =  pMapper.get(e);
		final WorldPos foodWorldPos =  wpMapper.get(e);
		
		if (!food.headBopped) food.animatedSprite.advanceTime(delta);
    	
    	// Now we move the one tick.
		food.timeAlive += delta;
		
		// X
		foodWorldPos.x += food.vX * delta;
		foodPos.x += food.vX * delta;
		
		// Y;
		final float halfAccel = food.dVY * delta * 0.5f;
		// Position uses the average of the start and end velocity over the step, which is exact
		// for constant acceleration. For example, vY 10, dVY -20 and delta 0.1 give halfAccel -1,
		// a move of 0.9, and then vY 8. The position must move before vY is updated below.
		foodWorldPos.y += (food.vY + halfAccel) * delta; // vY + 1/2 aY
		foodPos.y += (food.vY + halfAccel) * delta; // vY + 1/2 aY
		
		food.vY += food.dVY * delta;
		
		//spinSound
		if (!food.headBopped) {
			// Height 48 maps to scale 0 and 96 to scale 1, clamped, so the spin gets quieter the
			// higher the food flies, down to a floor of 0.33.
			float scale = Range.limit(Range.toScale(foodWorldPos.y, 48, 96), 0, 1);
			float volume = Range.toRange(scale, 1, 0.33f);
			spinSound.setVolume(food.spinSoundID, volume);
		}
		
    	// If the food is already beneath the terrain, skip the dog checks.
		// We'll need access to this boolean a little while later too.
    	boolean foodDestroyed = foodPos.y < TerrainLayerList.L2.getTop();
    	// The loop stops as soon as a catch destroys the food. The index i is a position in the
    	// "Dogs" group, and food.dogIgnored refers to that same index.
    	for (int i = 0; i < dogs.size() && !foodDestroyed; i++) {
    		// If the dog is ignoring the food due to Bopped status, continue.
    		if (i == food.dogIgnored) continue;
    		
    		// Otherwise, continue with the regularly broadcasted food.
    		Entity dogEntity = dogs.get(i);
    		RaceDog raceDog = dgMapper.get(dogEntity);
    		DogFoodCollision dogFoodCollision = dfcMapper.get(dogEntity);
    		Position dogPosition = pMapper.get(dogEntity);
    		Hunger dogHunger = hMapper.get(dogEntity);
    		DogHead head = dhMapper.get(dogEntity);
    		
			// The ready box is tested before the hit box. A dog that is not yet READY only turns
			// READY this frame, even if the food is already in its hit box, because of the
			// else-if.
			if (head.state != DogHeadState.READY 
					&& hungryCheck(dogHunger)
					&& Collision.checkCenteredRectCollision(
					dogPosition.x + dogFoodCollision.readyX, dogPosition.y + dogFoodCollision.readyY, dogFoodCollision.readyW, dogFoodCollision.readyH,
					foodPos.x, foodPos.y, FoodSystem.FOOD_SIZE, FoodSystem.FOOD_SIZE)) { 
				DogDisplaySystem.setHeadState(DogHeadState.READY, head);
				food.dogsAlerted.add(dogEntity);
				dogFoodCollision.foodFocused = e;
			}
			else if (Collision.checkCenteredRectCollision(
					dogPosition.x + dogFoodCollision.hitX, dogPosition.y + dogFoodCollision.hitY, dogFoodCollision.hitW, dogFoodCollision.hitH,
					foodPos.x, foodPos.y, FoodSystem.FOOD_SIZE, FoodSystem.FOOD_SIZE)) { 
				// A dog that fails the hunger check still collides, and the food bounces off its
				// head instead.
				if (hungryCheck(dogHunger)) {
					// ---------------------------------- THE CATCH -----------------------------------
					if (!raceDog.missCatches) {
						// Let's find the part of our sub-array/list that matches this dog and remove it.
						food.dogsAlerted.removeValue(dogEntity, false);
						// The entity is deleted here, but the food component stays referenced
						// locally, so famePoints and the other fields below remain readable.
						Array<Entity> crumbsEntities = endFood(e, true);
						foodDestroyed = true;
						foodsCaught++;
						dogHunger.foodsCaught++;
						
						// If they were jumping in midair, keep track of that.
						if (jMapper.get(dogEntity).height > 0) FameSystem.incrementFoodFamePotential(food, FameTrigger.MIDAIR_CATCH);

						// GETTING DA FAME, Y'ALL
						if (food.famePoints > 0) {
							float fameGranted = FameSystem.grantFame(faMapper.get(dogEntity), ddMapper.get(dogEntity), food.famePoints);
							
							// Let's put together our list of entities to flash.
							Array<Entity> flashTargets = new Array<Entity>();
							flashTargets.addAll(crumbsEntities);
							flashTargets.add(dogEntity);
							
							world.getSystem(CameraFlashSystem.class).triggerFlash((int) fameGranted, flashTargets);
							
							// Now check for how much fame this granted and check the matching dog fav!
							if (ffMapper.has(dogEntity)) FameFav.checkTrigger(world, fameGranted, ftMapper.get(dogEntity), ffMapper.get(dogEntity), pMapper.get(dogEntity));
						}
						// The timer only counts down in begin(), once per frame. Only a catch made
						// after the window has run out starts a new window. A catch inside the
						// window pairs with the stored dog and leaves both the timer and the
						// stored dog unchanged.
						if (quickCatchTimer > 0) {
							// Quick catches grant synchronised-catch fame to both dogs.
							float fame1 = FameSystem.grantFame(faMapper.get(prevCatchDogEntity), ddMapper.get(prevCatchDogEntity), FameTrigger.SYNCHRONISED_CATCH);
							float fame2 = FameSystem.grantFame(faMapper.get(dogEntity), ddMapper.get(dogEntity), FameTrigger.SYNCHRONISED_CATCH);

							// Flash time!
							Array<Entity> flashTargets = new Array<Entity>();
							flashTargets.add(dogEntity);
							flashTargets.addAll(crumbsEntities);
							flashTargets.add(prevCatchDogEntity);
							flashTargets.addAll(prevCatchCrumbsEntities);
							
							// The cast applies before the division, so the sum is truncated first
							// and then integer-divided. For example, 3.6 + 2.9 gives 6, then 3.
							int totalFame = (int) (fame1 + fame2) / 2; // I'll need to divide this by 2 so the number displays averaged!
							world.getSystem(CameraFlashSystem.class).triggerFlash(totalFame, flashTargets);
							
							// Now check for how much fame this granted and check the matching dog fav!
							if (ffMapper.has(prevCatchDogEntity)) FameFav.checkTrigger(world, fame1, ftMapper.get(prevCatchDogEntity), ffMapper.get(prevCatchDogEntity), pMapper.get(prevCatchDogEntity));
							if (ffMapper.has(dogEntity)) FameFav.checkTrigger(world, fame2, ftMapper.get(dogEntity), ffMapper.get(dogEntity), pMapper.get(dogEntity));
						}
						else {
							prevCatchDogEntity = dogEntity;
							prevCatchCrumbsEntities = crumbsEntities;
							quickCatchTimer = QUICK_CATCH_START_TIME;
						}
						
						DogDisplaySystem.setHeadState(DogHeadState.BITE, head);
						// Each catch adds between 0.45 and 0.6 fullness, clamped to 0..1. Two
						// catches are usually enough to pass fullnessCutoffMid, depending on its
						// value.
						dogHunger.fullness += Rand.range(0.45f, 0.6f);
						dogHunger.fullness = Range.limit(dogHunger.fullness, 0, 1);
						
						// While hungerRateIncreaseLock is set, a catch leaves the hunger rate as
						// it is.
						if (!dogHunger.hungerRateIncreaseLock) dogHunger.rate = Hunger.rateMin;
						
						AudioManager.playSound(SoundEffect.CHOMP);
						dogFoodCollision.foodFocused = null;
						
						// If this is a consecutive catch, great, let's also register the dog that did it.
						if (raceDog.consecutiveCatches > 0 && ccfMapper.has(dogEntity)) ConsecutiveCatchFav.checkTrigger(world, ftMapper.get(dogEntity), ccfMapper.get(dogEntity), dogPosition);
						
						raceDog.consecutiveCatches++;
					}
					else {
						// A dog that misses catches breaks its streak, and the food flies on
						// through it.
						raceDog.consecutiveCatches = 0;
					}
				}
				// ------------------------------- THE HEADBLOOPAH ---------------------------------
				else {
					DogDisplaySystem.setHeadState(DogHeadState.WINCE, head);
					// The food rebounds upward at 15% of its speed and loses half its horizontal
					// speed. Storing the dog index stops the same dog from bopping or catching it
					// again.
					food.vY *= -0.15;
					food.vX *= 0.5;
					food.dogIgnored = i;
					food.headBopped = true;
					
					AudioManager.playSound(SoundEffect.BASH);
					spinSound.stop(food.spinSoundID);
					
					FameSystem.incrementFoodFamePotential(food, FameTrigger.HEAD_BOUNCE_CATCH);
					raceDog.consecutiveCatches = 0;
					foodsBopped++;
					
					// Hit effect
					HitEffectFactory.createHitEffect(world, foodPos.x, foodPos.y + 1, ZList.ROPE);
				}
			}
    		
    	}
    	
    	// The food has reached the ground. It becomes a static pile, and the Food component is
    	// removed so that this system no longer processes it. changedInWorld() is needed for the
    	// aspect and group changes to take effect. The tree check below still runs this frame on
    	// the local references.
    	if (foodWorldPos.y < 0) {
    		unalertDogs(food);
    		
    		// Leave the food lying in a snow pile on the ground.
    		NestedSprite ns = new NestedSprite();
    		// Both sprites are offset by half the food height, so the pile sits at the food's
    		// base.
    		ns.addSprite(food.animatedSprite, -food.animatedSprite.getWidth() / 2f, -food.animatedSprite.getHeight() / 2f);
    		final Sprite snowPile = TextureAtlasManager.createSprite("bone-snow-pile");
    		ns.addSprite(snowPile, -snowPile.getWidth() / 2f, - food.animatedSprite.getHeight() / 2f);
    		
    		Display display = dMapper.get(e);
    		display.displayable = ns;
    		display.pivotY = 0;
    		display.pivotX = 0;
    		
    		spinSound.stop(food.spinSoundID);
    		
    		e.createComponent(DeleteAfterPassed.class);
    		// One edit for both: in artemis-odb 0.7.1 each e.edit() ORs the committed bits back in,
    		// which would undo the first removal.
    		e.edit().remove(Food.class).remove(FollowsTeam.class);
    		world.getManager(GroupManager.class).remove(e, "food");
    		e.changedInWorld();
    		AudioManager.playSound(SoundEffect.TREECOLLIDE);
    	}
    	
    	// Ok, and another check! Let's check if the tree will knock this food.
    	// COLLISION WITH THE TREE! Here we measure the foodPos against the ACTUAL trunk position (also, of course, correcting for terrain position).
    	final float treeCollisionX;
    	// First, is this even worth our time?
    	if (tree != null && !food.treeBounced && Range.check(treeCollisionX = treePosition.x + Tree.treeCollision[tree.treeType], musherPos.x, 639)) {
    		final float treeTop = Tree.treeHeights[tree.treeType] + treePosition.y;
    		// Now we check if it's fallen below the trunk top (and, presumably, into the trunk. Let's see if this is a new instance of this food going into the tree.
    		if (!food.pastTree && foodPos.x > treeCollisionX) {
				food.pastTree = true;
    			if (foodPos.y < treeTop) {
    				AudioManager.playSound(SoundEffect.TREECOLLIDE);
    				food.treeBounced = true;
    				// Bounce our food around.
    				float bounceScale = ((float) bounceFunctionBag.grab()) / bounceFunctionBag.getSize();
    				float bounceCoefficient = Range.toRange(bounceScale, -0.5f, 0.33f);
    				food.vX *= bounceCoefficient;
    				
    				// Let's award Bounceception Points!
        			FameSystem.incrementFoodFamePotential(food, FameTrigger.TREE_BOUNCE);
    			}
    			else FameSystem.incrementFoodFamePotential(food, FameTrigger.OVER_TREE);
    		}
    	}
	}
	
	/**
	 * Deletes the food and releases any dogs it alerted. Returns the crumb entities when crumble
	 * is true, and null otherwise.
	 */
	private Array<Entity> endFood(Entity e, boolean crumble) {
		Food food = fMapper.get(e);
		WorldPos pos = wpMapper.get(e);
		unalertDogs(food);
		
		spinSound.stop(food.spinSoundID);
		
		e.deleteFromWorld();
		
		if (crumble) {
			AudioManager.playSound(SoundEffect.CRUMBLE);
			return FoodFactory.createCrumbs(world, terrainCam, pos.x, pos.y);
		}

		return null;
	}
	

	/**
	 * Every dog this food put into READY goes back to BITE, unless it misses catches, and loses
	 * its streak. Every alerted dog has its focus cleared.
	 */
	private void unalertDogs(Food food) {
		for (int i = 0; i < food.dogsAlerted.size; i++) {
			Entity dogEntity = food.dogsAlerted.get(i);
			DogHead head = dhMapper.get(dogEntity);
			RaceDog dog = dgMapper.get(dogEntity);
			if (head.state == DogHeadState.READY) {
				if (!dog.missCatches) DogDisplaySystem.setHeadState(DogHeadState.BITE, head);
				dog.consecutiveCatches = 0; // Since the food was destroyed without a catch, they've forfeit this type of catch
			}
			
			dfcMapper.get(dogEntity).foodFocused = null;
		}
	}
	
	/**
	 * A dog will go for food if any of these holds: the dog's own override, fullness below the mid
	 * cutoff, a hunger rate above the mid point of its range, or the system-wide override.
	 */
	private boolean hungryCheck(Hunger hunger) {
		return (hunger.overRideReadyCheck || hunger.fullness < Hunger.fullnessCutoffMid || Range.toScale(hunger.rate, Hunger.rateMin, Hunger.rateMax) > Hunger.rateCutoffMid  || overrideReadyCheck);
	}
	
	public void setOverrideReadyCheck(boolean turnit) { this.overrideReadyCheck = turnit; }

	@Override
	protected void inserted(Entity e) {
		// Every food that enters the system counts as thrown, whether it is later caught, bopped
		// or dropped.
		foodsThrown++;
	}
	public int getFoodsCaught() {
		return foodsCaught;
	}
	public int getFoodsThrown() {
		return foodsThrown;
	}
	public int getFoodsBopped() {
		return foodsBopped;
	}
}
