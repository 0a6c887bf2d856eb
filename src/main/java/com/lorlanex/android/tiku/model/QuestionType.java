/*
 * Holds one selectable cell of a question-type filter: its label, whether it is chosen, and the
 * type code it stands for.
 */
package com.lorlanex.android.tiku.model;

/**
 * One entry of the question-type grid.
 */
public class QuestionType {
    public String label;
    public boolean isSelected;
    public int type;

    public QuestionType(String label, boolean isSelected, int type) {
        this.label = label;
        this.isSelected = isSelected;
        this.type = type;
    }
}
