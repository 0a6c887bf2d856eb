package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * How all users did on one question.
 */
public class QuestionStatistic implements Serializable {
    public long question_id;
    public int total_count;
    public int right_count;
    /** Most chosen wrong answer, empty when none. */
    public String wrong_answer;

    /** Right rate in percent, 0 when nobody answered. */
    public int getRightRate() {
        // Integer division rounds down: 2 right out of 3 gives 66.
        return total_count == 0 ? 0 : right_count * 100 / total_count;
    }
}
