/*
 * Builds dog entities. createDog assembles the shared visual parts (body, head and a tinted
 * harness stacked in one NestedSprite) plus DogData, Position and a RaceDog, then adds the entity
 * to the world. createRaceDog starts from that entity and adds race behaviour: line placement
 * under the team position, hunger with an exhaustion rate tuned by specialty and rapport, a rope
 * anchor and jumping order. It also adds skill, fault and favorite components outside tutorial
 * mode, flash and lighting effects, and group and tag registration.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.display.CameraFlashTarget;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogFoodCollision;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.c.dogs.Fame;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.PositionDrift;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.Tangle;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.favorites.FavoriteThing;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.statuseffects.DragArrows;
import com.df.dogsledsaga.c.dogs.statuseffects.TapPrompt;
import com.df.dogsledsaga.c.sled.RopeAnchor;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.race.ExhaustionRate;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.DogDataUtils;
import com.df.dogsledsaga.utils.ShuffleBag;

public class DogFactory {

	public static Entity createRaceDog(World world, Position teamPosition, DogData dogData, SnowQuality snowQuality, int linePos, float ropeLength, int teamSize, boolean tutorialMode){
		Entity e = createDog(world, dogData);
		TeamData teamData = TeamDataManager.getTeamData();
		// RaceDog
		RaceDog dog = e.getComponent(RaceDog.class);
			dog.linePos = linePos;
			dog.spraySnow = true;
			dog.duty = DogDuty.getByLinePos(linePos, teamSize);
			// Keeps a separate DogData built from the race-start values alongside the live one.
			dog.raceStartDogData = new DogData(dogData);
		// position
		Position position = e.getComponent(Position.class);
			// See getDogX. Storing the offset from the team's x lets the dog follow the team
			// position through ParentPosition.
			float dogX = getDogX(linePos, teamSize);
			position.x = dogX;
			position.y = teamPosition.y;
			ParentPosition parentPosition = new ParentPosition(teamPosition);
				parentPosition.xOffset = dogX - teamPosition.x;
			e.addComponent(parentPosition);
		e.addComponent(new DogFoodCollision());
		// PositionDrift
		PositionDrift drift = e.createComponent(PositionDrift.class);
			drift.ropeLength = ropeLength;
		// DragArrows
		DragArrows dragArrows = e.createComponent(DragArrows.class);
		// Hunger
		int exhaustionRateOffset = 0;
		// Compares enum names across two types, so it matches only when the specialty and duty
		// constants share a name. A matching specialty of level L lowers the offset by L - 1.
		if(dogData.specialty.toString().equals(dog.duty.toString())){
			exhaustionRateOffset -= dogData.specialtyLvl - 1;
		}
		if(teamData.type == TeamData.Type.CAREER){
			// Reads the first teamSize entries of activeDogLineup, so the lineup must be at least
			// that long.
			for(int i = 0; i < teamSize; i++){
				DogData.Rapport rapport = DogDataUtils.getRapportByID(dogData, teamData.activeDogLineup.get(i));
				if(rapport != null){
					// The int cast truncates toward zero. A rapport value of 13 gives level 2 and
					// lowers the offset, 11.9 gives 1 and changes nothing, and -12 gives -2 and
					// raises it.
					int rapportLevel = (int) (rapport.value / 6f);
					if(rapportLevel >= 2){
						exhaustionRateOffset--;
					} else if(rapportLevel <= -2){
						exhaustionRateOffset++;
					}
				}
			}
		}
		ExhaustionRate exhaustionRate = ExhaustionRate.getBySnowQuality(snowQuality, exhaustionRateOffset);
		e.addComponent(new Hunger(exhaustionRate));
		// Rope
		DogBody dogBody = e.getComponent(DogBody.class);
		int startFrame = dogBody.currentAnimatedSprite.getCurrentFrame();
		// Anchor coordinates come from the RUNNING_FAST table at the body's start frame and are
		// shifted by the dog's screen position, so DogDisplaySystem must already be in the world.
		CoordinatesPerHeadStateFrame.Coords ropeCoord = world.getSystem(DogDisplaySystem.class).ropeAnchorCoords.getCoordinate(DogBodyState.RUNNING_FAST, startFrame);
		e.addComponent(new RopeAnchor(ropeCoord.x + position.x, ropeCoord.y + position.y));
		e.addComponent(new Tangle());
		// Number of dogs with a higher linePos: with teamSize 4, linePos 3 gets 0 and linePos 0
		// gets 3.
		e.addComponent(new Jumper(teamSize - linePos - 1));
		if(!tutorialMode){ // all of these require certain information in dogData
			// Skill
			e.addComponent(new Skill(dogData.skillLevel));
			dogData.skillType.addComponents(e);
			// Fault
			e.addComponent(new Fault(dogData.happiness, dogData.faultType.getTotalLifespan()));
			dogData.faultType.addComponents(e);
			// Favorite Thing
			e.addComponent(new FavoriteThing());
			e.addComponent(dogData.favThing.getFavType(dogData.favThingSubData));
		}
		// EyeCatchFlash
		EyeCatchFlash eyeCatchFlash = new EyeCatchFlash();
			eyeCatchFlash.jiggle = true;
			eyeCatchFlash.targets.add(dogBody.display);
			eyeCatchFlash.targets.add(e.getComponent(DogHead.class).display);
			eyeCatchFlash.totalLifespan = 0.2f;
			e.addComponent(eyeCatchFlash);
		e.addComponent(new CameraFlashTarget());
		// Fame
		e.addComponent(new Fame(dogData.fame));
		// TapPrompt
		e.addComponent(new TapPrompt());
		// Lighting
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));
		// register groups and tag
		if(dogData.favThing.getGroupName() != null){
			world.getManager(GroupManager.class).add(e, dogData.favThing.getGroupName());
		}
		world.getManager(GroupManager.class).add(e, "Dogs");
		world.getManager(GroupManager.class).add(e, "Jumpers");
		// The highest linePos is the lead dog, and it is tagged so it can be looked up by name.
		if(linePos + 1 == teamSize){
			world.getManager(TagManager.class).register("leadDog", e);
		}
		return e;
	}

	public static Entity createDog(World world){
		return createDog(world, DogDataFactory.createFreshDogData());
	}
	
	public static Entity createDog(World world, DogData dogData){
		Entity e = world.createEntity();
		e.createComponent(Position.class);
		e.addComponent(dogData);
		// body
		String breed = dogData.breed.getInternalName();
		DogBody dogBody = new DogBody(breed);
			// The start frame comes from the shared startFrameBag (built with 8), and
			// createRaceDog later reads it back to place the rope anchor.
			int startFrame = startFrameBag.grab();
			dogBody.currentAnimatedSprite.setCurrentFrame(startFrame);
			e.addComponent(dogBody);
		// head
		DogHead dogHead = new DogHead(dogData.breed);
			e.addComponent(dogHead);
		// harness
		Harness harness = new Harness(dogData.breed);
			harness.hsv = dogData.harnessHSV;
			harness.currentHarness.setColor(ColorUtils.harnessTranslate(harness.hsv));
			e.addComponent(harness);
		// display
		NestedSprite ns = new NestedSprite();
			ns.addSprite(dogBody.display);
			ns.addSprite(harness.display); // above body but under head
			ns.addSprite(dogHead.display);
			// Sets the origin at the body's horizontal center and bottom edge.
			ns.setOrigin(dogBody.display.getWidth() / 2f, 0f); // z at floor level
		Display display = new Display(ns);
			display.z = ZList.TEAM;
			e.addComponent(display);
		// RaceDog
		RaceDog dog = new RaceDog();
			dog.nestedSprite = ns;
			e.addComponent(dog);	
		
		e.addToWorld();
		return e;
	}
	
	/**
	 * Static, so every createDog call shares it.
	 */
	public static ShuffleBag startFrameBag = new ShuffleBag(8);
	
	/**
	 * Maps line position to screen x. Adjacent dogs sit 84 - 4*teamSize apart, and the whole line
	 * shifts left by 26 per dog. With teamSize 4, linePos 0 is at 118 and linePos 3 is at 322.
	 */
	public static float getDogX(int pos, int teamSize){ return 222 + (84 * pos) + (-4 * pos * teamSize) + (-26 * teamSize); }
}
