/*
 * Builds random sequences of key indexes in which no key appears twice in a row. Each add()
 * registers one key, numbered by call order, with how many times it must appear. getSequence()
 * draws keys at random and starts over when a draw reaches a dead end, while reduceRepetitions()
 * repairs an existing array in place.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.utils.IntArray;

public class NonRepeatingShuffler {
    private IntArray countsPerKey;
    private int total;
    private ShuffleBag shuffleBag;

    private static final int MAX_ATTEMPTS = 50;

    public NonRepeatingShuffler() {
        countsPerKey = new IntArray();
        shuffleBag = new ShuffleBag();
        total = 0;
    }
    public void add(int count) {
        countsPerKey.add(count);
        total += count;
        shuffleBag.fillIncrementally(count);
    }

    /**
     * Returns an array of length total holding key i exactly countsPerKey[i] times, or null after
     * 51 failed attempts; with no counts added it returns an empty array.
     */
    public IntArray getSequence() {
        IntArray result = null;
        IntArray countsRemainingPerKey;
        IntArray triedKeys = null;
        boolean sequenceIsValid = false;
        int attempts = 0;
        while (!sequenceIsValid) {
            attempts++;
            countsRemainingPerKey = new IntArray(countsPerKey);
            result = new IntArray(total);
            triedKeys = new IntArray();
            boolean broken = false;
            for (int i = 0; i < total && !broken; i++) {
                int keyTried = -1;
                boolean validChoice = false;
                // triedKeys resets for each position and collects keys rejected there because they
                // are exhausted or equal the previous key.
                triedKeys.clear();
                while (!validChoice && !broken) {
                    keyTried = Rand.intRange(countsRemainingPerKey.size - 1);
                    if ((result.size == 0)
                            || (result.size > 0 && keyTried != result.peek())) {
                        if (countsRemainingPerKey.get(keyTried) > 0) {
                            validChoice = true;
                            countsRemainingPerKey.set(keyTried, countsRemainingPerKey.get(keyTried) - 1);
                            result.add(keyTried);
                        } else {
                            if (!triedKeys.contains(keyTried)) {
                                triedKeys.add(keyTried);
                            }
                        }
                    } else {
                        if (!triedKeys.contains(keyTried)) {
                            triedKeys.add(keyTried);
                        }
                    }
                    // Once every key is rejected at this position no choice can work, so the
                    // attempt stops; counts {2, 0} always stop at the second position, since key 0
                    // just went and key 1 is exhausted.
                    if (triedKeys.size == countsRemainingPerKey.size) {
                        broken = true;
                    }
                }
            }
            if (result.size == total) {
                sequenceIsValid = true;
            } else {
                if (attempts > MAX_ATTEMPTS) {
                    return null;
                }
            }
        }


        return result;
    }

    /**
     * Returns true once a scan finds no equal neighbours, or false after 20 rounds with repeats
     * left. Each round takes one random repeat and reinserts its value at a random slot whose
     * neighbours differ from it. Example [1, 1, 2]: the repeat at index 1 fits only slot 3, giving
     * [1, 1, 2, 1], and removing index 1 leaves [1, 2, 1].
     */
    public static boolean reduceRepetitions(IntArray yourArray) {
        int maxIterations = 20;
        int iterations = 0;
        boolean clean = false;
        IntArray validIndexes = new IntArray();
        IntArray repeats = new IntArray();
        while (iterations < maxIterations && !clean) {
            iterations++;
            repeats.clear();
            for (int i = 0; i < yourArray.size - 1; i++) {
                if (yourArray.get(i) == yourArray.get(i+1)) {
                    repeats.add(i+1);
                }
            }
            if (repeats.size > 0) {
                int toReplaceIndex = repeats.get(Rand.intRange(repeats.size - 1));
                int toReplaceVal = yourArray.get(toReplaceIndex);

                validIndexes.clear();
                for (int i = 0; i < yourArray.size + 1; i++) {
                    // Both ends of the array read as -1, so an end slot is compared only with its
                    // one real neighbour.
                    int beforeVal = (i == 0 ? -1 : yourArray.get(i-1));
                    int afterVal = (i == yourArray.size ? -1 : yourArray.get(i));
                    if (beforeVal != toReplaceVal && afterVal != toReplaceVal) {
                        validIndexes.add(i);
                    }
                }
                if (validIndexes.size > 0) {
                    int moveTo = validIndexes.get(Rand.intRange(validIndexes.size - 1));
                    yourArray.insert(moveTo, toReplaceVal);
                    // Inserting before the old position shifts it one place right, so the index is
                    // adjusted before removal.
                    if (moveTo < toReplaceIndex) toReplaceIndex++;
                    yourArray.removeIndex(toReplaceIndex);
                }
            } else {
                clean = true;
            }
        }
        return clean;
    }
}
