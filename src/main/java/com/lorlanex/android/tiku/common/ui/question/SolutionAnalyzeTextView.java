/*
 * Titled block from view_solution_analyze_text, bound by ButterKnife. The HTML content is turned
 * into elements for an ImageTextView, and its plain-text form becomes that view's content
 * description. applyTheme recolours the title and lets the content view theme itself.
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
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Titled rich-text block of a solution (the analysis); images show inline.
 */
public class SolutionAnalyzeTextView extends LinearLayout {
    /**
     * Holds the block's rich content, whatever the title is, not only a right answer.
     */
    ImageTextView tvRightAnswer;
    TextView tvTitle;
    View analyze_text_content;
    ImageView mIcon;
    View view_title;

    public SolutionAnalyzeTextView(Context context) {
        this(context, null);
    }

    public SolutionAnalyzeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_solution_analyze_text, this, true);
        ButterKnife.bind(this);
    }

    public void setContent(CharSequence title, String html) {
        tvTitle.setText(title);
        // The same HTML is converted twice: into elements for display and into plain text for
        // accessibility.
        tvRightAnswer.setModel(ExerciseDataConverter.toElements(html));
        tvRightAnswer.setContentDescription(ExerciseDataConverter.toPlainText(html));
    }

    public void applyTheme() {
        ThemePlugin.getInstance().setColor(tvTitle, R.color.question_paragraph_title_color);
        tvRightAnswer.applyTheme();
    }
}
