/*
 * Picks sayings at random from the app's sayings string-array resource.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.platform.utils.RandomUtils;
import com.lorlanex.android.tiku.R;

import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /** count different sayings (R.array.tiku_sayings) in random order. */
    public static List<String> getRandomSayings(Context context, int count) {
        String[] sayings = context.getResources().getStringArray(R.array.tiku_sayings);
        List<String> result = new ArrayList<>();
        // Each index returned by RandomUtils.getRandomArray for the array length and the count
        // selects one saying. The list therefore follows that index order and size.
        for (int index : RandomUtils.getRandomArray(sayings.length, count)) {
            result.add(sayings[index]);
        }
        return result;
    }
}
