/*
 * Creates the musher and the aim arc, both positioned relative to a parent position. The musher
 * follows the team position, takes part in lighting and camera flashes, carries a rope anchor and
 * jumper data for the team size, and is tagged "Musher" and put in the "Jumpers" group. The aim
 * arc follows the musher's position at a fixed offset, holds power limits derived from the
 * distance to the last dog, and is drawn as seven dots and one arrow under the tag "AimArc".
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
import com.df.dogsledsaga.c.sled.AimArc;
import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.c.sled.RopeAnchor;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ZList;

public class MusherFactory {
	public static Entity createMusher(World world, int teamSize, Position teamPosition) {
		final Entity e = world.createEntity();
		
		final Musher musher = new Musher();
		e.addComponent(musher);
		
		final Position pos = e.createComponent(Position.class);
		// Only y is copied from the team position; x keeps the value createComponent gave it, and
		// the ParentPosition links this entity to the team position.
		pos.y = teamPosition.y;
		
		final ParentPosition parentPosition = new ParentPosition(teamPosition);
		e.addComponent(parentPosition);
		
		final Display display = new Display(musher.fullDisplay);
		display.z = ZList.TEAM;
		e.addComponent(display);
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));
		e.addComponent(new CameraFlashTarget());
		// The rope anchor is placed relative to the musher position as it is at this point, 74
		// right and 10 up.
		e.addComponent(new RopeAnchor(pos.x + 74, pos.y + 10));
		e.addComponent(new Jumper(teamSize));
		
		e.addToWorld();
		
		// Tags and groups are registered after addToWorld, so lookups by "Musher" or in "Jumpers"
		// work from here on.
		world.getManager(TagManager.class).register("Musher", e);
		world.getManager(GroupManager.class).add(e, "Jumpers");
		
		return e;
	}
	
	public static Entity createAimArc(World world, int teamSize, Position musherPos) {
		final Entity e = world.createEntity();
		
		e.createComponent(Position.class);
		
		final ParentPosition parentPosition = new ParentPosition(musherPos);
		// The arc is drawn 18 right and 40 up from the musher position.
		parentPosition.xOffset = 18;
		parentPosition.yOffset = 40;
		e.addComponent(parentPosition);
		
		final AimArc aimArc = new AimArc();
		aimArc.loPowerLimit = 32f;
		// The upper power limit is the horizontal distance from the musher to the x DogFactory
		// gives for index teamSize in a team of teamSize.
		aimArc.hiPowerLimit = DogFactory.getDogX(teamSize, teamSize) - musherPos.x;
		e.addComponent(aimArc);
		
		final NestedSprite ns = new NestedSprite();
		// Seven dots are added first and the arrow last, so the arrow is the eighth sprite.
		for (int i = 0; i < 7; i++) {
			ns.addSprite(TextureAtlasManager.createSprite("arc-dot"));
		}
		ns.addSprite(TextureAtlasManager.createSprite("arc-arrow"));
		final Display display = new Display(ns);
		display.z = ZList.TEAM;
		e.addComponent(display);
		
		e.addToWorld();
		
		world.getManager(TagManager.class).register("AimArc", e);
		
		return e;
	}
}
