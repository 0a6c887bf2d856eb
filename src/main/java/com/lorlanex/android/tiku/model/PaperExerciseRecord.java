package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * Saved progress of the paper last opened in a box; exerciseMode is the mode it was opened in.
 */
public class PaperExerciseRecord implements Serializable {
    /**
     * Id of the paper whose progress was saved; any other paper has no record here.
     */
    public long paperId;
    public int exerciseMode;
}
