package com.df.dogsledsaga.utils;

import com.badlogic.gdx.utils.IntArray;

/**
 * Values grabbed so far sit past pos; indexes 0 to pos are still available, and every value comes
 * out once before any repeats.
 */
public class ShuffleBag {
    private IntArray bag = new IntArray();
    private int pos = -1;

    public ShuffleBag() {
    }

    public ShuffleBag(int startCount) {
        this();
        fillIncrementally(startCount);
    }

    /**
     * Add a value to the bag a number of times.
     */
    public void add(int val, int count) {
        for (int i = 0; i < count; i++) {
            bag.add(val);
        }
        // Adding resets pos, so a partly used bag becomes fully available again.
        pos = bag.size - 1;
        bag.shuffle();
    }

    public void fillIncrementally(int count) {
        int startSize = bag.size;
        // Numbers continue from the current size, e.g. size 3 plus count 2 adds 3 and 4.
        for (int i = startSize; i < count + startSize; i++) {
            bag.add(i);
        }
        pos = bag.size - 1;
        bag.shuffle();
    }

    public int grab() {
        // Only the first slot is left: make every value available again and return that last one.
        if (pos < 1) {
            pos = bag.size - 1;
            return bag.get(0);
        }

        // Grab random value from available positions.
        int grabIndex = Rand.intRange(0, pos);
        int grabVal = bag.get(grabIndex);

        // Set grabbed value to end. Set end value to grabbed index.
        bag.set(grabIndex, bag.get(pos));
        bag.set(pos, grabVal);

        // Exclude the grabbed value from the available positions.
		pos--;
		return grabVal;
	}

	public int getSize() {
		return bag.size;
	}

    public void clear() {
        bag.clear();
    }
}
