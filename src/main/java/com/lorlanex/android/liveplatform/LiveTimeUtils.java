package com.lorlanex.android.liveplatform;

/**
 * Time windows of a live lesson (times in milliseconds). The room opens some minutes before the
 * announced start, so a live can be entered from its real start time until its end time.
 */
public final class LiveTimeUtils {

    /** How long before the announced start the room opens. */
    public static final long ENTER_AHEAD_MILLIS = 30 * 60 * 1000L;

    private LiveTimeUtils() {
    }

    public static long getRealStartTime(long startTime) {
        // The window opens 30 minutes early. For example, an announced start of 3,600,000 ms gives
        // 1,800,000 ms.
        return startTime - ENTER_AHEAD_MILLIS;
    }

    public static long getRealEndTime(long endTime) {
        // The end has no margin: the real end is the announced end.
        return endTime;
    }

    /**
     * True between the announced start and the end: the live is on air.
     */
    public static boolean isLiving(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive. isInLiveTime starts 30 minutes earlier than this, so it also
        // holds during the early opening.
        return startTime <= now && now <= endTime;
    }

    /**
     * True while the live can be entered: from the real start to the real end.
     */
    public static boolean isInLiveTime(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        return getRealStartTime(startTime) <= now && now <= getRealEndTime(endTime);
    }
}
