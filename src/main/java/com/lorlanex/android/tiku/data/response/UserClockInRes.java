package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The user's daily exercise (clock-in). */
public class UserClockInRes extends BaseRes {
    public DataBean data;

    /** The day's exercise; the client sets the category ids it asked for. */
    public static class DataBean {
        /**
         * Stays 0 until the client sets it, so 0 here means not yet set.
         */
        public int categoryId;
        public int secondCategoryId;
        /** Days the user has done the day's exercise. */
        public int clockInDays;
    }
}
