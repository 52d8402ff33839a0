/*
 * Checks that ShuffleBag hands out every value before any repeats, and that added values come out
 * as many times as their count.
 */
package com.df.dogsledsaga.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ShuffleBagTest {
    @Test
    public void everyValueComesOutOnceBeforeAnyRepeats() {
        ShuffleBag bag = new ShuffleBag(5);
        for (int round = 0; round < 3; round++) {
            Set<Integer> seen = new HashSet<>();
            // Five grabs from a bag of five must give five distinct values, in each of three
            // rounds.
            for (int i = 0; i < 5; i++) seen.add(bag.grab());
            assertEquals(5, seen.size());
        }
    }

    @Test
    public void addedValuesComeOutTheirCountOfTimes() {
        ShuffleBag bag = new ShuffleBag();
        bag.add(1, 3);
        bag.add(0, 7);
        int ones = 0;
        // With three ones and seven zeros, a sum of 3 over ten grabs means each entry came out
        // exactly once.
        for (int i = 0; i < 10; i++) ones += bag.grab();
        assertEquals(3, ones);
    }
}
