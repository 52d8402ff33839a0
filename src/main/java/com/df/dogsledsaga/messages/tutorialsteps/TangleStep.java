package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.sled.Rope;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.systems.race.TangleSystem;

/** Tangles the "TangleDog" in the line ahead of it and waits until the player has tapped it free. */
public class TangleStep extends BasicTutorialMessageStep {
	private RaceDog raceDog;

	public TangleStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		preventAdvance = true;
		// Relies on the "TangleDog" tag that SlackStep registers.
		Entity dog = tagged(world, "TangleDog");
		raceDog = dog.getComponent(RaceDog.class);
		ImmutableBag<Entity> ropes = world.getManager(GroupManager.class).getEntities("Ropes");
		for (int i = 0; i < ropes.size(); i++) {
			Rope rope = ropes.get(i).getComponent(Rope.class);
			// Every rope whose parent is this dog gets tangled. With no such rope, nothing is
			// tangled and done() holds at once, unless the dog was already tangled.
			if (rope.parentDogEntity == dog) TangleSystem.tangleDog(dog.getComponent(DogBody.class),
					dog.getComponent(Position.class), raceDog, dog.getComponent(Jumper.class), rope);
		}
		message = fill(message, dog.getComponent(DogData.class));
	}

	@Override protected boolean done(World world) {
		return !raceDog.tangled;
	}

	/** With no time left, TangleSystem frees a dog still tangled on its next pass. */
	@Override protected void unstage(World world) {
		raceDog.tangleTime = 0;
	}
}
