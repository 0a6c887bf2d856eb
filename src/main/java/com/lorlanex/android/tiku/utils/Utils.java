package com.lorlanex.android.tiku.utils;

import com.lorlanex.android.platform.utils.TimeUtils;

public class Utils {

    /** True when the time (ms) is on today's local date. */
    public static boolean isToday(long timeMillis) {
        // Gives the same answer as TimeUtils.isToday, which holds the rule.
        return TimeUtils.isToday(timeMillis);
    }
}
