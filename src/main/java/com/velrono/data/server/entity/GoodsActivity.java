package com.velrono.data.server.entity;

/** A time-limited activity (discount or group buy) of a goods group. */
public class GoodsActivity {
    /** 1: time-limited discount, 2: group buy. */
    public static final int TYPE_DISCOUNT_LIMIT = 1;
    public static final int TYPE_GROUP_BUY = 2;

    private int type;
    private long startTime;
    private long endTime;

    /** True for an activity of this type that runs at the given time (ms). */
    boolean isRunning(int activityType, long now) {
        // The start is inclusive and the end exclusive, so at now == endTime the activity has
        // already ended. A different type always gives false.
        return type == activityType && startTime <= now && now < endTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
