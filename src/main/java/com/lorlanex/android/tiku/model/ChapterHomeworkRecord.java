/*
 * Holds a saved practice set tied to one chapter: it adds the chapter id to the set, page and
 * answers that the parent record holds, so a saved record can be matched against the chapter being
 * opened.
 */
package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.util.List;
import java.util.Map;

/**
 * A saved chapter practice; it belongs to one chapter (objId).
 */
public class ChapterHomeworkRecord extends HomeworkRecord {
    public int objId;

    public ChapterHomeworkRecord(int objId, long boxId, long techId, int index, Homework homework,
                                 Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap) {
        super(boxId, techId, index, homework, questionAnswerMap);
        this.objId = objId;
    }

    /**
     * True only when the ids match and a homework is stored; a matching record whose homework is
     * null counts as having nothing to resume.
     */
    public boolean hasRecord(int objId) {
        return this.objId == objId && mHomework != null;
    }
}
