/*
 * Checks calendar dates in the device's default time zone: a time counts as today or yesterday
 * when its year and day-of-year equal those of now, or of now minus one day.
 */
package com.lorlanex.android.platform.utils;

import java.util.Calendar;

public class TimeUtils {

    /** True when the time (ms) falls on today's date, in the local time zone. */
    public static boolean isToday(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        return sameDay(time, Calendar.getInstance());
    }

    public static boolean isYesterday(Calendar calendar) {
        Calendar yesterday = Calendar.getInstance();
        // Going back one day of the year crosses year ends, so on 1 January yesterday falls in the
        // previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return sameDay(calendar, yesterday);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
