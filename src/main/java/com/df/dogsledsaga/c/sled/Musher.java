package com.df.dogsledsaga.c.sled;

import com.artemis.Component;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.states.MusherHeadState;
import com.df.dogsledsaga.enums.states.MusherLeftArmState;
import com.df.dogsledsaga.enums.states.MusherLegState;
import com.df.dogsledsaga.enums.states.MusherRightArmState;
import com.df.dogsledsaga.enums.states.MusherTorsoState;
import com.df.dogsledsaga.utils.SaveUtils;

import java.util.EnumMap;

public class Musher extends Component {
	public enum SledState { FLAT, TILTED }
	/** Children of fullDisplay, in the order they are added. */
	public enum FullDisplayPart { FLAT_SLED, TILTED_SLED, MUSHER, KNOT }
	/** Children of musherDisplay, in the order they are added. */
	public enum MusherPart { LEGS, TORSO }

	public MusherHeadState headState;
	public MusherTorsoState torsoState;
	public MusherLegState legState;
	public MusherLeftArmState leftArmState;
	public MusherRightArmState rightArmState;
	/**
	 * The left arm has no state time of its own.
	 */
	public float headStateTime, torsoStateTime, legStateTime, rightArmStateTime;

	public AnimatedSprite currentHead;
	public Sprite currentTorso, currentLegs, currentLeftArm, currentRightArm;

	/**
	 * Every state gets its sprite in the constructor, so a lookup by state never misses.
	 */
	public EnumMap<MusherHeadState, AnimatedSprite> spritesPerHeadState = new EnumMap<>(MusherHeadState.class);
	public EnumMap<MusherTorsoState, Sprite> spritesPerTorsoState = new EnumMap<>(MusherTorsoState.class);
	public EnumMap<MusherLegState, Sprite> spritesPerLegsState = new EnumMap<>(MusherLegState.class);
	public EnumMap<MusherLeftArmState, Sprite> spritesPerLeftArmState = new EnumMap<>(MusherLeftArmState.class);
	public EnumMap<MusherRightArmState, Sprite> spritesPerRightArmState = new EnumMap<>(MusherRightArmState.class);

	/** Each part display holds its current sprite as child 0; the states move that child by their offsets. */
	public NestedSprite fullDisplay, musherDisplay, headDisplay, torsoBaseDisplay, legsDisplay, leftArmDisplay, rightArmDisplay;
	public AnimatedSprite sledDisplay, knotDisplay;
	public SledState sledState = SledState.FLAT;
	public boolean airborne;

	public Musher() {
		// Read once here; the head sprites keep whatever party setting was in force at
		// construction.
		boolean party = SaveUtils.isParty();
		for (MusherHeadState state : MusherHeadState.values()) spritesPerHeadState.put(state, state.getAnimatedSprite(party));
		for (MusherTorsoState state : MusherTorsoState.values()) spritesPerTorsoState.put(state, state.getSprite());
		for (MusherLegState state : MusherLegState.values()) spritesPerLegsState.put(state, state.getSprite());
		for (MusherLeftArmState state : MusherLeftArmState.values()) spritesPerLeftArmState.put(state, state.getSprite());
		for (MusherRightArmState state : MusherRightArmState.values()) spritesPerRightArmState.put(state, state.getSprite());

		// These part displays start empty; the state starts at the end give each one its sprite.
		headDisplay = new NestedSprite();
		torsoBaseDisplay = new NestedSprite();
		legsDisplay = new NestedSprite();
		leftArmDisplay = new NestedSprite();
		rightArmDisplay = new NestedSprite();
		// The part sprites share the torso's frame: the far (left) arm behind the torso, the near arm in front.
		NestedSprite torsoDisplay = new NestedSprite();
		torsoDisplay.addSprite(leftArmDisplay);
		torsoDisplay.addSprite(torsoBaseDisplay);
		torsoDisplay.addSprite(headDisplay);
		torsoDisplay.addSprite(rightArmDisplay);

		musherDisplay = new NestedSprite();
		// Legs are added first, so the torso draws over them.
		musherDisplay.addSprite(legsDisplay);
		musherDisplay.addSprite(torsoDisplay);

		sledDisplay = TextureAtlasManager.createAnimatedSprite("sled");
		knotDisplay = TextureAtlasManager.createAnimatedSprite("knot");
		fullDisplay = new NestedSprite();
		// Children are added in FullDisplayPart order, and its ordinals index them, so keep the
		// two in step.
		fullDisplay.addSprite(sledDisplay);
		// The tilted sled has no field; reach it as child TILTED_SLED of fullDisplay.
		fullDisplay.addSprite(TextureAtlasManager.createSprite("sled-tilted"));
		fullDisplay.addSprite(musherDisplay);
		// The knot sits on the rope anchor (75, 10 from the musher's position)
		fullDisplay.addSprite(knotDisplay, 73, 8);
		// Only the flat sled shows at first, matching sledState FLAT.
		fullDisplay.setSpriteVisible(FullDisplayPart.TILTED_SLED.ordinal(), false);

		// The state starts run only after every display is built, and legs go last because their
		// start places every part.
		MusherHeadState.IDLE.start(this);
		MusherTorsoState.STRAIGHT.start(this);
		MusherLeftArmState.DOWN.start(this, 0, 0);
		MusherRightArmState.GRAB_DOWN.start(this, 0, 0);
		// The leg start compares against the current leg state and then places every part
		legState = MusherLegState.IDLE;
		MusherLegState.IDLE.start(this, true);
	}
}
