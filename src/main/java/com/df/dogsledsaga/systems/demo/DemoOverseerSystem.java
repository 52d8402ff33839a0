/*
 * Runs the demo tutorial. In the first race (raceCount 0) it shows an overhead popup when a dog
 * turns slow, gets tangled or winces. In the second race (raceCount 1) it shows one when a dog's
 * fault or skill becomes active. While the race is active and no message topic is current, it also
 * queues demo message topics in a fixed order. Tagged entities are fetched once in begin. Per-dog
 * flags on the DemoOverseer, indexed by linePos, make each popup fire only when its condition
 * starts.
 */
package com.df.dogsledsaga.systems.demo;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.DemoOverseer;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.c.messages.Messenger;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.factories.OverheadPopupFactory;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.demo.DemoFaultTopic;
import com.df.dogsledsaga.messages.demo.DemoJumpTopic;
import com.df.dogsledsaga.messages.demo.DemoRestockTopic;
import com.df.dogsledsaga.messages.demo.DemoSkillTopic;
import com.df.dogsledsaga.messages.demo.DemoTangleTopic;
import com.df.dogsledsaga.messages.demo.DemoThrowTopic;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.messages.MessageSystem;
import com.df.dogsledsaga.systems.trackEntities.JumpSystem;

public class DemoOverseerSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<DemoOverseer> doMapper;
	@Mapper ComponentMapper<Messenger> mMapper;
	@Mapper ComponentMapper<Skill> sMapper;
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<RaceDog> rdMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<Position> pMapper;

	/**
	 * Guards the one-time lookup in begin so the tag and group managers are not queried every
	 * frame.
	 */
	private boolean gotTaggedStuff;
	private FoodBag foodBag;
	private RaceTrack raceTrack;
	private WorldPos restockPos;
	private WorldPos teamWorldPos;
	private WorldPos jumpPos;
	private Team team;
	private TeamData teamData;
	private ImmutableBag<Entity> dogEntities;

	public DemoOverseerSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(DemoOverseer.class), screen);
	}

	@Override
	protected void begin() {
		// The tags FoodBag, Terrain, Restock, Jump and Team, and the group Dogs, must all resolve
		// by the first processed frame. The dog bag is cached from that point on.
		if (!gotTaggedStuff) {
			TagManager tagManager = world.getManager(TagManager.class);
			foodBag = tagManager.getEntity("FoodBag").getComponent(FoodBag.class);
			raceTrack = tagManager.getEntity("Terrain").getComponent(RaceTrack.class);
			restockPos = tagManager.getEntity("Restock").getComponent(WorldPos.class);
			jumpPos = tagManager.getEntity("Jump").getComponent(WorldPos.class);
			Entity teamEntity = tagManager.getEntity("Team");
			teamWorldPos = teamEntity.getComponent(WorldPos.class);
			team = teamEntity.getComponent(Team.class);
			teamData = TeamDataManager.getTeamData();
			dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");
			gotTaggedStuff = true;
		}
	}

	@Override
	protected void process(Entity e) {
		DemoOverseer overseer = doMapper.get(e);
		Messenger messenger = mMapper.get(e);

		for (Entity dogEntity : dogEntities) {
			RaceDog dog = rdMapper.get(dogEntity);
			// Each flag is set when its popup is created and cleared when the condition ends. A
			// dog that recovers and then relapses therefore gets a new popup.
			if (teamData.raceCount == 0) {
				// Dogs with lockSpeedLevel set never get the hungry popup, and they also clear
				// their flag.
				if (dog.speedLevel == DogSpeed.SLOW && ! dog.lockSpeedLevel) {
					if (!overseer.dogsFlaggedLowSpeed.get(dog.linePos)) {
						overseer.dogsFlaggedLowSpeed.set(dog.linePos, true);
						OverheadPopupFactory.createSuperHungryPopup(world, dog, pMapper.get(dogEntity));
					}
				} else {
					overseer.dogsFlaggedLowSpeed.set(dog.linePos, false);
				}

				if (dog.tangled) {
					if (!overseer.dogsFlaggedTangled.get(dog.linePos)) {
						overseer.dogsFlaggedTangled.set(dog.linePos, true);
						OverheadPopupFactory.createTangledPopup(world, dog, pMapper.get(dogEntity));
					}
				} else {
					overseer.dogsFlaggedTangled.set(dog.linePos, false);
				}

				if (dhMapper.get(dogEntity).state == DogHeadState.WINCE) {
					if (!overseer.dogsFlaggedBopped.get(dog.linePos)) {
						overseer.dogsFlaggedBopped.set(dog.linePos, true);
						OverheadPopupFactory.createNotHungryPopup(world, dog, pMapper.get(dogEntity));
					}
				} else {
					overseer.dogsFlaggedBopped.set(dog.linePos, false);
				}
			}

			if (teamData.raceCount == 1) {
				Fault fault = fMapper.get(dogEntity);
				Skill skill = sMapper.get(dogEntity);
				if (fault.active) {
					if (!overseer.dogsFlaggedFaultActive.get(dog.linePos)) {
						overseer.dogsFlaggedFaultActive.set(dog.linePos, true);
						OverheadPopupFactory.createFaultActivePopup(world, dog, fault, pMapper.get(dogEntity));
					}
				} else {
					overseer.dogsFlaggedFaultActive.set(dog.linePos, false);
				}

				if (skill.active) {
					if (!overseer.dogsFlaggedSkillActive.get(dog.linePos)) {
						overseer.dogsFlaggedSkillActive.set(dog.linePos, true);
						OverheadPopupFactory.createSkillActivePopup(world, dog, skill, pMapper.get(dogEntity));
					}
				} else {
					overseer.dogsFlaggedSkillActive.set(dog.linePos, false);
				}
			}
		}

		// At most one topic is started per frame, and only when nothing is currently showing. The
		// else-if chain fixes the first-race order: throw, then restock, then jump, then tangle.
		if (team.raceActive && messenger.currentTopic == null) {
			if (teamData.raceCount == 0) {
				if (!overseer.seenThrow) {
					DemoThrowTopic topic = new DemoThrowTopic();
					messenger.topics.add(topic);
					MessageSystem.setMessageTopic(world, messenger, topic, 0);
					overseer.seenThrow = true;
				} else if (!overseer.seenRestock && foodBag.count == 0) {
					DemoRestockTopic topic = new DemoRestockTopic();
					messenger.topics.add(topic);
					MessageSystem.setMessageTopic(world, messenger, topic, 0);
					overseer.seenRestock = true;
				} else if (!overseer.seenRestock && restockPos.x - teamWorldPos.x < 1200f) {
					DemoRestockTopic topic = new DemoRestockTopic();
					messenger.topics.add(topic);
					MessageSystem.setMessageTopic(world, messenger, topic, 1);
					overseer.seenRestock = true;
				} else if (overseer.seenRestock 
					&& !overseer.seenJump && jumpPos.x - teamWorldPos.x < 1200f) {
					world.getSystem(JumpSystem.class).setSkipJumps(false);
					DemoJumpTopic topic = new DemoJumpTopic();
					messenger.topics.add(topic);
					MessageSystem.setMessageTopic(world, messenger, topic, 0);
					overseer.seenJump = true;
				} else if (overseer.seenJump && !overseer.seenTangle) {
					DemoTangleTopic topic = new DemoTangleTopic();
					messenger.topics.add(topic);
					MessageSystem.setMessageTopic(world, messenger, topic, 0);
					overseer.seenTangle = true;
				}
			} else if (teamData.raceCount == 1) {
				// The skill and fault checks are separate ifs, so both topics can be queued in the
				// same pass.
				if (!overseer.seenSkill) {
					Entity skillDogEntity = null;
					// This local bag shadows the cached dogEntities field.
					ImmutableBag<Entity> dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");
					// The loop stops at the first dog whose skill is active. If none is active,
					// seenSkill stays false and the search repeats next frame.
					for (int i = 0, l = dogEntities.size(); i < l && skillDogEntity == null; i++) {
						if (sMapper.get(dogEntities.get(i)).active) {
							skillDogEntity = dogEntities.get(i);
						}
					}

					if (skillDogEntity != null) {
						DemoSkillTopic topic = new DemoSkillTopic(skillDogEntity);
						messenger.topics.add(topic);
						MessageSystem.setMessageTopic(world, messenger, topic, 0);
						overseer.seenSkill = true;
					}
				}

				if (!overseer.seenFault) {
					Entity faultDogEntity = null;
					ImmutableBag<Entity> dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");
					// This works the same way as the skill search, but finds the first dog with an
					// active fault.
					for (int i = 0, l = dogEntities.size(); i < l && faultDogEntity == null; i++) {
						if (fMapper.get(dogEntities.get(i)).active) {
							faultDogEntity = dogEntities.get(i);
						}
					}

					if (faultDogEntity != null) {
						DemoFaultTopic topic = new DemoFaultTopic(faultDogEntity);
						messenger.topics.add(topic);
						MessageSystem.setMessageTopic(world, messenger, topic, 0);
						overseer.seenFault = true;
					}
				}
			}
		}
	}
}
