/*
 * Exercise header line inflated from view_question_index, with its views bound by ButterKnife.
 * setIndex fills the title, index and count texts. applyTheme recolours the title and both
 * dividers through the theme plugin.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Line above a question: exercise title on the left, "index/count" on the right.
 */
public class QuestionIndex extends LinearLayout {
    /**
     * Set by ButterKnife.bind in the constructor; null until then.
     */
    View vDividerTop;
    View vDividerBottom;
    TextView tvExerciseTitle;
    TextView tvExerciseQuestionIndex;
    TextView tvExerciseQuestionCount;

    public QuestionIndex(Context context) {
        this(context, null);
    }

    public QuestionIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true makes the layout's views children of this view, so bind can find them.
        LayoutInflater.from(context).inflate(R.layout.view_question_index, this, true);
        ButterKnife.bind(this);
    }

    public void setIndex(String title, int index, int count) {
        tvExerciseTitle.setText(title == null ? "" : title);
        tvExerciseQuestionIndex.setText(String.valueOf(index));
        // Index and count are separate views; index 3 of 20 shows "3" and "/20".
        tvExerciseQuestionCount.setText("/" + count);
    }

    public void applyTheme() {
        ThemePlugin.getInstance().setColor(tvExerciseTitle, R.color.question_paragraph_title_color);
        ThemePlugin.getInstance().setBackground(vDividerTop, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().setBackground(vDividerBottom, R.color.question_setting_menu_divider_color);
    }
}
