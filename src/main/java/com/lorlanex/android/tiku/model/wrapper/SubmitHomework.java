package com.lorlanex.android.tiku.model.wrapper;

/**
 * Server answer to a submitted exercise: the ids under which the graded result is stored.
 */
public class SubmitHomework {
    public long homeworkId;
    /**
     * Matches HomeworkAnswer.user_homework_id, the id of this user's graded attempt.
     */
    public long user_homework_id;
}
