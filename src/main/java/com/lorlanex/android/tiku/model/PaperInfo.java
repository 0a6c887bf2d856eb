package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * One paper of a question box as listed by the server.
 */
public class PaperInfo implements Serializable {
    /**
     * A string id, unlike the numeric ids of questions and exercises.
     */
    public String id;
    public String title;
    /** Paper type: 2 past paper, 3 mock exam. */
    public int type;
    public long sch_id;
    public int year;
    /** Answering time in minutes. */
    public int duration;
    public int question_count;
    public float total_score;
    /** 1 when the paper needs an activated box. */
    public int is_lock;
    /** 0 when the paper is not opened yet. */
    public int is_open = 1;
    /** How many users did it. */
    public int done_count;

    public boolean isUnOpen() {
        return is_open == 0;
    }
}
