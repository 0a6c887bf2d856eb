package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/** A list of question ids with the total count. */
public class QuestionIdsRes extends BaseRes {
    /**
     * Shared by the error and destroyed id responses; null until filled in.
     */
    public DataBean data;

    public static class DataBean {
        public long[] question_ids;
        public int total;
    }
}
