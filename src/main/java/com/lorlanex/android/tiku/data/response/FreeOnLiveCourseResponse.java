package com.lorlanex.android.tiku.data.response;

import java.util.List;

/** The free live courses of an exam. */
public class FreeOnLiveCourseResponse {
    /** 0 on success. */
    public int status;
    /**
     * Carries its own status instead of extending BaseRes; read status before trusting data.
     */
    public List<CourseBean> data;

    /** A section of a free live course. */
    public static class CourseBean {
        public long sectionId;
        /** Start and end, in seconds. */
        public long startTime;
        /**
         * Same unit as startTime: seconds, so times 1000 for millisecond clocks; 3600 apart is one
         * hour.
         */
        public long endTime;
        /** "1" when the user has booked it. */
        public String isBook;
        public String image;
        public String teacherName;
        public String overview;
    }
}
