/*
 * Titled plain-text paragraph inflated from view_solution_paragraph_text and bound by ButterKnife.
 * setContent sets both texts as given. applyTheme recolours title and content through the theme
 * plugin.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Titled paragraph of a solution (e.g. the statistics).
 */
public class SolutionParagraphTextView extends LinearLayout {
    /**
     * Holds the paragraph content, whatever the title is.
     */
    TextView tvRightAnswer;
    TextView tvTitle;
    ImageView mIcon;
    View view_title;
    View view_content;

    public SolutionParagraphTextView(Context context) {
        this(context, null);
    }

    public SolutionParagraphTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_solution_paragraph_text, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Content is shown as given, with no HTML conversion, unlike SolutionAnalyzeTextView.
     */
    public void setContent(CharSequence title, CharSequence content) {
        tvTitle.setText(title);
        tvRightAnswer.setText(content);
    }

    public void applyTheme() {
        ThemePlugin.getInstance().setColor(tvTitle, R.color.question_paragraph_title_color);
        ThemePlugin.getInstance().setColor(tvRightAnswer, R.color.text_content);
    }
}
