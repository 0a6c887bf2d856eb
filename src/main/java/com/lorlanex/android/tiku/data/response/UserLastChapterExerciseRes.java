package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The user's exercise statistics of a category. */
public class UserLastChapterExerciseRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        /** The chapter exercised last; null when there is none. */
        public TikuLastChapterExercise tikuLastChapterExercise;
    }

    public static class TikuLastChapterExercise {
        /**
         * 0 when not set; read it only after checking tikuLastChapterExercise for null.
         */
        public long objId;
    }
}
