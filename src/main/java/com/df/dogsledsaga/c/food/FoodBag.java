/*
 * Holds a race food bag's state: a unit count that starts equal to its capacity, an unlimited
 * flag, public counters, timers and flags that other code updates, and the sprites that draw it.
 * The constructor lays out one slot sprite per unit of capacity inside a single parent sprite and
 * marks each slot full through FoodBagSystem.
 */
package com.df.dogsledsaga.c.food;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.systems.race.FoodBagSystem;

public class FoodBag extends Component {
	/**
	 * These Color objects are static and mutable, so changing one changes it for every bag.
	 */
	public static Color shadowColorFull = new Color(0.18f, 0.2f, 0.22f, 1f),
			shadowColorEmpty = new Color(0.18f, 0.2f, 0.22f, 0.5f),
			shadowColorRed = new Color(0.63f, 0.07f, 0.07f, 1f),
			outlineColorFull = new Color(Color.WHITE),
			outlineColorEmpty = new Color(0.5f, 0.55f, 0.6f, 1f);

	public int capacity, count;
	public boolean unlimited;
	public int additionsQueued, removalsQueued, indexToRemove;
	public float additionTimer, removalTimer;
	public boolean emptyFlash, emptyFlashActivated;
	public NestedSprite fullNS;
	public Array<NestedSprite> slotNSArray;

	/** Builds one slot per unit of capacity, side by side, each with children shadow, outline, bone; the bag starts full. */
	public FoodBag(int capacity) {
		this.capacity = capacity;
		count = capacity;
		fullNS = new NestedSprite();
		slotNSArray = new Array<>(capacity);
		for (int i = 0; i < capacity; i++) {
			NestedSprite slotNS = new NestedSprite();
			slotNS.addSprite(TextureAtlasManager.createSprite("foodbag-slot"));
			slotNS.addSprite(TextureAtlasManager.createSprite("foodbag-slot-outline"));
			slotNS.addSprite(TextureAtlasManager.createSprite("foodbag-bone"), 2, 2);
			FoodBagSystem.setSlotFull(slotNS, true);
			// Each slot is offset by its own width plus one pixel of gap; if a slot were 9 wide,
			// slot i would sit at x = 10 × i.
			fullNS.addSprite(slotNS, i * (slotNS.getWidth() + 1), 0);
			slotNSArray.add(slotNS);
		}
	}
}
