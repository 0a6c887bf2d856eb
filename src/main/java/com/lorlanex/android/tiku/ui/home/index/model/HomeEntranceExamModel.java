package com.lorlanex.android.tiku.ui.home.index.model;

import com.lorlanex.android.tiku.data.response.EntranceAssessmentRes;

/**
 * Section 2 of a category's home page: the entrance assessment, shown only when offered.
 */
public class HomeEntranceExamModel {
    private EntranceAssessmentRes.DataBean data;

    public void setData(EntranceAssessmentRes.DataBean data) {
        this.data = data;
    }

    /**
     * False when no data was set, as in a cache read without this section.
     */
    public boolean isShow() {
        return data != null && data.isShow();
    }
}
