/*
 * Holds the exam cards of section 4. The list may be null; the home page then draws no cards, and
 * a refresh leaves the old ones in place.
 */
package com.lorlanex.android.tiku.ui.home.index.model;

import com.lorlanex.android.tiku.ui.home.index.response.HomeExamCardRes;

import java.util.List;

/**
 * Section 4 of a category's home page: the exam groups.
 */
public class HomeClassifyExamModel {
    private List<HomeExamCardRes.ExamCardBean> examCardList;

    public List<HomeExamCardRes.ExamCardBean> getExamCardList() {
        return examCardList;
    }

    public void setExamCardList(List<HomeExamCardRes.ExamCardBean> examCardList) {
        this.examCardList = examCardList;
    }
}
