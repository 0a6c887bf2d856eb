package com.velrono.data.server.sc.reponse;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** An answer of the study centre. */
public class SCUserCourseListRes extends BaseRes {
    /** The user's courses. */
    public List<CourseBean> data;

    /**
     * Public fields: an absent goodsId reads as 0 and an absent name as null.
     */
    public static class CourseBean {
        public long goodsId;
        public String name;
        public String secondCategoryName;
    }
}
