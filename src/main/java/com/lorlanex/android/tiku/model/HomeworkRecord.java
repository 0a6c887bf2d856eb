package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A practice set left with "save and exit": the set, the page and the answers given so far.
 */
public class HomeworkRecord implements Serializable {
    public long boxId;
    public long techId;
    /**
     * Page the user was on when leaving, so the set can reopen there.
     */
    public int index;
    public Homework mHomework;
    /**
     * Keyed by question id, with several answers when a question has several topics. Everything
     * held here must stay Serializable for the record to be saved.
     */
    public Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap;

    public HomeworkRecord(long boxId, long techId, int index, Homework homework,
                          Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap) {
        this.boxId = boxId;
        this.techId = techId;
        this.index = index;
        this.mHomework = homework;
        this.questionAnswerMap = questionAnswerMap;
    }
}
