package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/**
 * Graded answer of one paper question, with the score it earned. is_right as in
 * HomeworkAnswerDetail.
 */
public class PaperAnswerDetail implements Serializable {
    public int is_right;
    public float score;
    /**
     * One entry per topic, each graded separately, as in a case question.
     */
    public List<AnswerDetail> answer_detail;

    public static class AnswerDetail implements Serializable {
        public long topic_id;
        public int is_right;
        public List<String> answer;
    }
}
