package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The entrance assessment of a category. */
public class EntranceAssessmentRes extends BaseRes {
    /**
     * Null until filled in; check it before calling isShow.
     */
    public DataBean data;

    public static class DataBean {
        /** Whether the entrance assessment is offered. */
        private boolean show;

        public boolean isShow() {
            return show;
        }
    }
}
