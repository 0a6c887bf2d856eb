/*
 * True when both calendars fall on the same year and day of year, whatever the time of day.
 */
package com.lorlanex.android.tiku.utils;

import java.util.Calendar;

public class DateUtils {

    public static boolean sameDate(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
