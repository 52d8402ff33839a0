/*
 * Empties full restock bags when the musher reaches them or when an active thief dog's hit box
 * overlaps them, and refills each bag once it scrolls off the left edge. begin() looks up the
 * musher position, the optional food bag, the thief dogs and the terrain camera, and caches them
 * for later frames. A musher pickup queues enough food to top the food bag up to capacity. A thief
 * that touches the bag bites it, gains fullness and spawns crumbs. After leaving the screen, a
 * restock moves to the next queued track position and shows its full sprite again.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogFoodCollision;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.faults.RestockThiefFault;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.c.track.trackEntities.Restock;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.factories.FoodFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Collision;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class RestockSystem extends GamePausableProcessingSystem {
	
	@Mapper ComponentMapper<Position> pMapper;
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<Restock> rMapper;
	@Mapper ComponentMapper<WorldPos> tpMapper;
	@Mapper ComponentMapper<RestockThiefFault> rtfMapper;
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<Hunger> hMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<DogFoodCollision> dfcMapper;
	
	private Position musherPos;
	private TerrainCamera terrainCam;
	private FoodBag foodBag;
	/**
	 * Filled once, on the first begin(), with the "Dogs" group members that have a
	 * RestockThiefFault. Dogs that join the group or gain the fault later are not added.
	 */
	private Bag<Entity> theifDogs;
	/**
	 * Index 0 and 1 are the x/y offset of the bag's centered hit box from the restock position,
	 * and index 2 and 3 are its width and height.
	 */
	private FloatArray bagCollision = new FloatArray(new float[] { 5f, 27f, 9f, 13f });
	
	private boolean skipRestocks;
	
	public RestockSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForOne(Restock.class), raceScreen);
	}
	public RestockSystem() {
		this(null);
	}
	
	@Override
	protected void begin() {
		TagManager tagManager = world.getManager(TagManager.class);
		if(musherPos==null) {
			musherPos = tagManager.getEntity("Musher").getComponent(Position.class);
		}
		// The food bag is optional. While it is unregistered, foodBag stays null and musher
		// pickups are skipped, and the lookup is tried again on every begin() until it succeeds.
		if(foodBag==null && tagManager.isRegistered("FoodBag")) {
			foodBag = tagManager.getEntity("FoodBag").getComponent(FoodBag.class);
		}
		if(theifDogs==null) {
			theifDogs = new Bag<Entity>();
			ImmutableBag<Entity> dogs = world.getManager(GroupManager.class).getEntities("Dogs");
			for(int i = 0; i<dogs.size(); i++) {
				Entity e = dogs.get(i);
				if(rtfMapper.has(e)) theifDogs.add(e);
			}
		}
		if(terrainCam==null) {
			terrainCam = tagManager.getEntity("Terrain").getComponent(TerrainCamera.class);
		}			
	}

	@Override
	protected void process(Entity e) {
		Restock restock = rMapper.get(e);
		Position position = pMapper.get(e);
		WorldPos terrainPos = tpMapper.get(e);
		
		// While skipping, a restock whose screen x passes the range check between the musher's x
		// and 639 is pushed 1000 further along the track on every frame it stays in that range.
		if(skipRestocks && Range.check(position.x, musherPos.x, 639f)) {
			terrainPos.x += 1000f;
		}
		
		if(restock.full) {
			// The musher only takes the bag once it is within 32 of the musher's x and the food
			// bag has room. The shortfall is queued; for example, capacity 6 and count 2 queue 4
			// additions.
			if(position.x<musherPos.x+32f && foodBag != null && foodBag.count < foodBag.capacity) {
				Display display = dMapper.get(e);
				restock.full = false;
				display.displayable = restock.emptySprite;
				AudioManager.playSound(SoundEffect.RESTOCK);
				foodBag.additionsQueued = foodBag.capacity - foodBag.count;
			}
			
			for(int i = 0; i<theifDogs.size(); i++) {
				Entity dogEntity = theifDogs.get(i);
				Fault fault = fMapper.get(dogEntity);
				// Only dogs whose Fault is currently active can steal.
				if(fault.active) {
					Position dogPosition = pMapper.get(dogEntity);
					DogFoodCollision collision = dfcMapper.get(dogEntity);
					// Both rectangles are centered. The bag is 9x13 at the restock position plus
					// (5, 27), and the dog's box comes from its DogFoodCollision offsets and size.
					boolean colliding = Collision.checkCenteredRectCollision(
						position.x + bagCollision.get(0),
						position.y + bagCollision.get(1), 
						bagCollision.get(2), 
						bagCollision.get(3),
						dogPosition.x + collision.hitX,
						dogPosition.y + collision.hitY,
						collision.hitW, 
						collision.hitH
					);
					if(colliding) {
						Display display = dMapper.get(e);
						restock.full = false;
						display.displayable = restock.emptySprite;
						Hunger dogHunger = hMapper.get(dogEntity);
						DogHead head = dhMapper.get(dogEntity);
						// BITE is only set when the head is in some other state, so an ongoing
						// bite is not set again.
						if(head.state!=DogHeadState.BITE) DogDisplaySystem.setHeadState(DogHeadState.BITE, head);
						
						// Fullness gains a random 0.45 to 0.6 and is clamped to 0..1. For example,
						// 0.7 + 0.5 = 1.2 becomes 1. The hunger rate then drops to Hunger.rateMin.
						dogHunger.fullness += Rand.range(0.45f, 0.6f);
						dogHunger.fullness = Range.limit(dogHunger.fullness, 0f, 1f);
						dogHunger.rate = Hunger.rateMin;
						
						AudioManager.playSound(SoundEffect.CHOMP);
						AudioManager.playSound(SoundEffect.CRUMBLE);
						// crumbs
						Position dogPos = pMapper.get(dogEntity);
						// Crumbs need world coordinates, so the dog's screen position is converted
						// with the terrain camera and the top of layer L2, then offset by (60,
						// 20).
						float dogWX = WorldPosUtils.screenToWorldX(dogPos.x, terrainCam.x, 1);
						float dogWY = WorldPosUtils.screenToWorldY(dogPos.y, terrainCam.y, TerrainLayerList.L2.getTop(), 1);
						FoodFactory.createCrumbs(world, terrainCam, dogWX+60f, dogWY+20f);
					}
				}					
			}
		}
		// Once the restock is past -243 on screen, the front entry of its position queue becomes
		// its new track x. With an empty queue it is never recycled and stays in whatever state it
		// is in.
		if(position.x < -243f && restock.positions.size>0) {
			terrainPos.x = restock.positions.removeIndex(0);
			Display display = dMapper.get(e);
			restock.full = true;
			display.displayable = restock.fullSprite;
		}
	}
	
	public void setSkipRestocks(boolean skipRestocks) {
		this.skipRestocks = skipRestocks;
	}

}
