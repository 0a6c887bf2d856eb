package com.lorlanex.android.tiku.ui.home.index.model;

import com.lorlanex.android.tiku.data.response.UserClockInRes;

/**
 * Section 1 of a category's home page: today's exercise (clock-in) and a saying.
 */
public class HomeDayExerciseModel {
    private UserClockInRes.DataBean data;
    private String saying;

    /** Never null: an empty day when the server gave none. */
    public UserClockInRes.DataBean getData() {
        // The empty day is stored, so later calls return the same object and changes to it are
        // kept.
        if (data == null) {
            data = new UserClockInRes.DataBean();
        }
        return data;
    }

    public void setData(UserClockInRes.DataBean data) {
        this.data = data;
    }

    public String getSaying() {
        return saying;
    }

    public void setSaying(String saying) {
        this.saying = saying;
    }
}
