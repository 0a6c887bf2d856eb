/*
 * One horizontal label-value line inflated from view_solution_choice_text. The two text views are
 * found once in the constructor and kept final, so setContent, setValueColor and getValue only
 * touch those views.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * "label  value" line of a solution, e.g. "正确答案  A".
 */
public class SolutionChoiceTextView extends LinearLayout {
    private final TextView labelView;
    private final TextView valueView;

    public SolutionChoiceTextView(Context context) {
        this(context, null);
    }

    public SolutionChoiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_solution_choice_text, this, true);
        // Looked up directly instead of through ButterKnife, so the final fields are set before
        // the constructor returns.
        labelView = findViewById(R.id.tv_choice_label);
        valueView = findViewById(R.id.tv_choice_value);
    }

    public void setContent(CharSequence label, CharSequence value) {
        labelView.setText(label);
        valueView.setText(value);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    /**
     * Returns the text currently shown, which may be a styled CharSequence.
     */
    public CharSequence getValue() {
        return valueView.getText();
    }
}
