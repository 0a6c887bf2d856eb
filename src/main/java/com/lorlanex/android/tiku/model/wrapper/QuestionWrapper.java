package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.Question;

import java.io.Serializable;
import java.util.List;

/**
 * A question on the answering screen together with the user's answers, one Answer per topic.
 */
public class QuestionWrapper {
    public long questionId;
    public Question question;
    /** 1-based position of the question in the set. */
    public int startTopicIndex;
    /** Number of questions in the set. */
    public int topicTotalCount;
    public List<Answer> answers;
    /** 1 once the answer and analysis are revealed. */
    public int isShowAnswer;

    /**
     * Answered only when every topic is, and no answers at all counts as unanswered. A case
     * question therefore needs each sub-question filled.
     */
    public boolean isAnswered() {
        if (answers == null || answers.isEmpty()) return false;
        for (Answer answer : answers) {
            if (!answer.isAnswered()) return false;
        }
        return true;
    }

    public static class Answer implements Serializable {
        public long topicId;
        public long questionId;
        /** 1-based index of the topic over the whole set. */
        public int questionIndex;
        public int qtype;
        /** Chosen option keys of a choice topic. */
        public List<String> optionAnswers;
        /** Texts typed for a blank or written topic. */
        public String[] blankAnswers;

        public boolean isAnswered() {
            // Any chosen key counts. For a blank topic one non-blank entry is enough, so text of
            // only spaces does not count.
            if (optionAnswers != null && !optionAnswers.isEmpty()) return true;
            if (blankAnswers != null) {
                for (String s : blankAnswers) {
                    if (s != null && s.trim().length() > 0) return true;
                }
            }
            return false;
        }
    }
}
