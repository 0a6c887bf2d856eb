/*
 * Vertical title-and-content block inflated from view_solution_short_answer. Its two text views
 * are found once in the constructor. setContent replaces both texts, showing content as given
 * without HTML conversion.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * Titled text block of a written answer ("参考答案" or "你的答案").
 */
public class SolutionShortAnswerTextView extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;

    public SolutionShortAnswerTextView(Context context) {
        this(context, null);
    }

    public SolutionShortAnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_solution_short_answer, this, true);
        // Looked up directly so the final fields are set before the constructor returns.
        titleView = findViewById(R.id.tv_short_answer_title);
        contentView = findViewById(R.id.tv_short_answer_content);
    }

    public void setContent(CharSequence title, CharSequence content) {
        titleView.setText(title);
        contentView.setText(content);
    }
}
