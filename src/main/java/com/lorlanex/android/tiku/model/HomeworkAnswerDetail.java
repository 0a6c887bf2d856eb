package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/**
 * Graded answer of one question of an exercise. is_right: 2 right, 1 partly right, 0 wrong,
 * -1 unanswered.
 */
public class HomeworkAnswerDetail implements Serializable {
    public long question_id;
    public int is_right;
    /**
     * One entry per topic, each graded on its own, so a case question has several.
     */
    public List<AnswerDetail> answer_detail;

    public static class AnswerDetail implements Serializable {
        public long topic_id;
        public int is_right;
        public List<String> answer;
    }
}
