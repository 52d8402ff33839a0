/*
 * Assembles the player's racing team. It reads upgrade levels from save data, creates the food
 * bag, the team entity with position and camera components, the musher with its aim arc and two
 * sled sprays, then one dog per team slot. Ropes chain the dogs: the first runs from the musher's
 * anchor to dog 0, and each later one from the previous dog's anchor to the next, with the
 * previous dog as parent. Upgrade levels set rope colour, friction, tangle chance and bag size.
 * The team is tagged "Team", and each rope joins the "Ropes" group.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.camera.CameraTarget;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.c.sled.Rope;
import com.df.dogsledsaga.c.sled.RopeAnchor;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamCamera;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.Upgrade;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.systems.race.RopeSystem;
import com.df.dogsledsaga.utils.SaveUtils;
import com.df.dogsledsaga.utils.WorldPosUtils;

import java.util.EnumMap;

public class TeamFactory {

	public static Entity createTeam(World world, RaceTrack raceTrack, TeamData teamData) {
		// Uses a fixed friction ratio of 0.5 together with the track's snow quality and team size.
		return createTeam(world, raceTrack.snowQuality, 0.5f, raceTrack.teamSize, teamData);
	}

	public static Entity createTeam(World world, SnowQuality snowQuality, float frictionRatio, int teamSize, TeamData teamData) {
		EnumMap<Upgrade.UpgradeType, Integer> maxUpgrades = SaveUtils.getMaxUpgrades(teamData);
		int ropeLvl = maxUpgrades.get(Upgrade.UpgradeType.ROPE);
		Color ropeColor;
		// Rope levels 1 to 4 each pick their own colour; any other level, including 0, falls
		// through to the default colour.
		switch (ropeLvl) {
		case 1:
			ropeColor = new Color(136 / 255f, 136 / 255f, 136 / 255f, 1);
			break;
		case 2:
			ropeColor = new Color(159 / 255f, 84 / 255f, 84 / 255f, 1);
			break;
		case 3:
			ropeColor = new Color(97 / 255f, 147 / 255f, 166 / 255f, 1);
			break;
		case 4:
			ropeColor = new Color(98 / 255f, 151 / 255f, 81 / 255f, 1);
			break;
		default:
			ropeColor = new Color(166 / 255f, 147 / 255f, 97 / 255f, 1);
			break;
		}

		FoodBagFactory.createFoodBag(world, (int) Upgrade.UpgradeType.BAG.getValByLvl(maxUpgrades.get(Upgrade.UpgradeType.BAG)));

		Entity teamEntity = world.createEntity();

		Team team = new Team(teamSize);
		// Base friction is multiplied by the sled upgrade value, while the sprays below receive
		// the unmultiplied frictionRatio.
		team.frictionRatio = frictionRatio * Upgrade.UpgradeType.SLED.getValByLvl(maxUpgrades.get(Upgrade.UpgradeType.SLED));
		team.tangleChanceRatio = Upgrade.UpgradeType.ROPE.getValByLvl(maxUpgrades.get(Upgrade.UpgradeType.ROPE));
		teamEntity.addComponent(team);

		Racer racer = new Racer("player");
		teamEntity.addComponent(racer);

		teamEntity.addComponent(teamData);

		// Smaller teams start further right: 5 dogs give x 15, 4 give 27, and 3 give 39.
		float x = 15 + (5 - teamSize) * 12;

		Position position = teamEntity.createComponent(Position.class);
		position.set(x, TerrainLayerList.L2.getTop() - 1);

		WorldPos worldPos = WorldPosUtils.createWorldPosFromScreenPos(position.x, position.y, 0, 0, TerrainLayerList.L2);
		teamEntity.addComponent(worldPos);

		CameraTarget cameraTarget = new CameraTarget();
		// The offset makes x plus the offset equal 213; with 3 dogs, x is 39 and the offset is
		// 174.
		cameraTarget.offsetFromWorldPosX = 213 - x;
		cameraTarget.offsetFromWorldPosY = 1;
		teamEntity.addComponent(cameraTarget);

		TeamCamera teamCamera = new TeamCamera();
		teamEntity.addComponent(teamCamera);

		Entity musherEntity = MusherFactory.createMusher(world, teamSize, position);
		Position musherPos = musherEntity.getComponent(Position.class);
		Musher musher = musherEntity.getComponent(Musher.class);
		musher.knotDisplay.setColor(ropeColor);
		MusherFactory.createAimArc(world, teamSize, musherPos);

		// Creates a slow-down spray and a speed-up spray, both parented to the musher's Position
		// rather than the team's.
		SnowSprayFactory.createSledSpeedSpray(world, musherPos, frictionRatio, false);
		SnowSprayFactory.createSledSpeedSpray(world, musherPos, frictionRatio, true);

		boolean tutorialMode = teamData.type == TeamData.Type.TUTORIAL;

		RopeAnchor fromAnchor = musherEntity.getComponent(RopeAnchor.class);
		Entity prevDogEntity = null;
		// Rope length is 57 for 3 dogs, 52.5 for 4, and 50 for any other size.
		float ropeLength = teamSize == 3 ? 57 : teamSize == 4 ? 52.5f : 50;
		for (int i = 0; i < teamSize; i++) {
			Entity dogEntity;
			if (!tutorialMode) {
				// Outside tutorial mode, the lineup maps slot i to an index into dogDatas;
				// tutorial teams get freshly created dog data for every slot instead.
				int dogIndex = teamData.activeDogLineup.get(i);
				dogEntity = DogFactory.createRaceDog(world, position, teamData.dogDatas.get(dogIndex), snowQuality, i, ropeLength, teamSize,
						tutorialMode);
			} else {
				dogEntity = DogFactory.createRaceDog(world, position, DogDataFactory.createFreshDogData(), snowQuality, i, ropeLength, teamSize,
						tutorialMode);
			}
			RopeAnchor toAnchor = dogEntity.getComponent(RopeAnchor.class);
			// The musher-to-lead rope has one segment and every dog-to-dog rope has four.
			// prevDogEntity is null on the first pass, so only the later ropes get a parent dog.
			int ropeSegments = i == 0 ? 1 : 4;
			createRope(world, fromAnchor, toAnchor, ropeSegments, ropeLength, prevDogEntity, ropeColor);

			prevDogEntity = dogEntity;
			// The new dog's anchor becomes the start point of the next rope.
			fromAnchor = toAnchor;
		}

		world.getManager(TagManager.class).register("Team", teamEntity);

		teamEntity.addToWorld();
		return teamEntity;
	}

	public static Entity createRope(World world, RopeAnchor fromAnchor, RopeAnchor toAnchor, int segmentCount, float ropeLength,
			Entity parentDogEntity, Color ropeColor) {
		Entity e = world.createEntity();

		Rope rope = new Rope(fromAnchor, toAnchor, segmentCount, ropeLength);
		if (parentDogEntity != null) {
			rope.parentDogEntity = parentDogEntity;
		}
		e.addComponent(rope);

		// The rope entity's Position starts at the from-anchor's coordinates.
		e.createComponent(Position.class).set(fromAnchor.x, fromAnchor.y);

		NestedSprite nSprite = new NestedSprite();
		for (int i = 0; i < segmentCount; i++) {
			Sprite ropeSprite = TextureAtlasManager.createSprite("rope");
			// Origin at the left edge and vertical middle, so each segment pivots about its start
			// point.
			ropeSprite.setOrigin(0, 0.5f);
			nSprite.addSprite(ropeSprite);
		}
		rope.nestedSprite = nSprite;
		nSprite.setColor(ropeColor);

		Display display = new Display(nSprite);
		display.z = ZList.ROPE;
		e.addComponent(display);

		// Single-segment ropes skip this step; multi-segment ropes run
		// RopeSystem.processTaughtSegmentedRope twice before the entity is added to the world.
		if (segmentCount > 1) {
			RopeSystem.processTaughtSegmentedRope(rope);
			RopeSystem.processTaughtSegmentedRope(rope);
		}

		EyeCatchFlash eyeCatchFlash = new EyeCatchFlash();
		// The flash lasts 1/6, about 0.167.
		eyeCatchFlash.totalLifespan = 1f / 6f;
		e.addComponent(eyeCatchFlash);
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));

		e.addToWorld();
		// Group membership is assigned after addToWorld, so each rope is both in the world and in
		// "Ropes" when returned.
		world.getManager(GroupManager.class).add(e, "Ropes");
		return e;
	}

}
