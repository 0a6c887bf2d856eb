package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** The goods group ids of the home recommendation sections. */
public class GoodsGroupIdListRes extends BaseRes {
    /**
     * data stays null until filled, so check it before reading either list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The two id lists are separate, and either may be null.
         */
        private List<Long> highCourseList;
        private List<Long> expCourseList;

        /** Ids of the excellent courses. */
        public List<Long> getHighCourseList() {
            return highCourseList;
        }

        /** Ids of the trial courses. */
        public List<Long> getExpCourseList() {
            return expCourseList;
        }
    }
}
