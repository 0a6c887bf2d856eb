package com.lorlanex.android.tiku.ui.wrong.model;

import com.lorlanex.android.tiku.data.response.QuestionIdsRes;
import com.lorlanex.android.tiku.storage.bean.Chapter;

import java.util.List;

/**
 * What the wrong-question page shows for a material: the wrong questions already done again,
 * the chapters and the first wrong questions.
 */
public class WrongQuestionCategoryModel {
    /**
     * Each part starts null and is set on its own, so the model may hold some parts and not
     * others.
     */
    private QuestionIdsRes.DataBean doneErrorQuestion;
    private List<Chapter> chapters;
    private QuestionIdsRes.DataBean errorQuestion;

    public void setDoneErrorQuestion(QuestionIdsRes.DataBean doneErrorQuestion) {
        this.doneErrorQuestion = doneErrorQuestion;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setErrorQuestion(QuestionIdsRes.DataBean errorQuestion) {
        this.errorQuestion = errorQuestion;
    }
}
