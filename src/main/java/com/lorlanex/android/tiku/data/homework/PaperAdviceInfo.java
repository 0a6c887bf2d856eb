package com.lorlanex.android.tiku.data.homework;

import java.util.List;

/** The study advice for a paper, with recommended courses. */
public class PaperAdviceInfo {
    /**
     * Neither field has a setter; both stay null until filled in, so check before use.
     */
    private String advice;
    private List<AdviceCourseLinkListBean> adviceCourseLinkList;

    public String getAdvice() {
        return advice;
    }

    public List<AdviceCourseLinkListBean> getAdviceCourseLinkList() {
        return adviceCourseLinkList;
    }
}
