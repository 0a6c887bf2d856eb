package com.lorlanex.android.platform.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * count distinct numbers from 0 to bound-1, in random order (all of them when count is bound
     * or more).
     */
    public static List<Integer> getRandomArray(int bound, int count) {
        // bound must not be negative, or this constructor throws.
        List<Integer> all = new ArrayList<>(bound);
        for (int i = 0; i < bound; i++) {
            all.add(i);
        }
        Collections.shuffle(all, RANDOM);
        // count is clamped to 0..bound, e.g. bound 5 and count 8 gives all five, and a negative
        // count gives an empty list. The copy keeps the result independent of the full list.
        return new ArrayList<>(all.subList(0, Math.max(0, Math.min(count, bound))));
    }

    public static List<Integer> randomArray(int bound, int count) {
        return getRandomArray(bound, count);
    }
}
