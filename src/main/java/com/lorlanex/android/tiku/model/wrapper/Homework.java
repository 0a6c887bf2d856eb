package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.ExerciseInfo;
import com.lorlanex.android.tiku.model.Question;

import java.io.Serializable;
import java.util.List;

/**
 * A served question set: the exercise it belongs to and its questions.
 */
public class Homework implements Serializable {
    public ExerciseInfo exerciseInfo;
    /**
     * Serializable, like every type it holds, so a HomeworkRecord containing it can be saved.
     */
    public List<Question> questionList;
}
