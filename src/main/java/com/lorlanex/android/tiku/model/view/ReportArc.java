package com.lorlanex.android.tiku.model.view;

/**
 * Figures of the report header.
 */
public class ReportArc {
    public int total;
    public int correct;
    public int wrong;
    /**
     * A float, matching PaperInfo.total_score and PaperAnswerDetail.score.
     */
    public float score;
}
