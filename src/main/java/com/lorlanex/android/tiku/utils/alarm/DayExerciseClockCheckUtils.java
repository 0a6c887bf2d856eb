package com.lorlanex.android.tiku.utils.alarm;

import android.content.Context;

/**
 * The daily-practice reminder clocks the user switched on (kept in preferences "day_exercise_clock").
 */
public class DayExerciseClockCheckUtils {

    /**
     * Count of clocks switched on; 0 until one has been saved.
     */
    public static int isClockOpenCount(Context context) {
        return context.getSharedPreferences("day_exercise_clock", Context.MODE_PRIVATE).getInt("open_count", 0);
    }
}
