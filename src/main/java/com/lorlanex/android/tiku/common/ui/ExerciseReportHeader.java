/*
 * Report header filled by one of two initHeader overloads. The exercise overload shows accuracy
 * with the title; the paper overload shows the score and clears the title. Both write the same
 * counts line through setCounts.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

import java.util.Locale;

/**
 * Top of a report: the accuracy (exercise) or score (paper), the counts, and a description
 * (tv_desc) that a banner may replace.
 */
public class ExerciseReportHeader extends LinearLayout {
    private TextView valueView;
    private TextView valueLabelView;
    private TextView countsView;
    private TextView titleView;

    public ExerciseReportHeader(Context context) {
        this(context, null);
    }

    public ExerciseReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_exercise_report_header, this, true);
        valueView = findViewById(R.id.tv_report_value);
        valueLabelView = findViewById(R.id.tv_report_value_label);
        countsView = findViewById(R.id.tv_report_counts);
        titleView = findViewById(R.id.tv_report_title);
    }

    /** Exercise report: accuracy in percent and the exercise title. */
    public void initHeader(int total, int correct, int wrong, String title) {
        // Integer division rounds down: 7 correct out of 9 gives 700 / 9 = 77%. A total of 0 shows
        // 0% instead of dividing by zero.
        int rate = total == 0 ? 0 : correct * 100 / total;
        valueView.setText(rate + "%");
        valueLabelView.setText("正确率");
        setCounts(total, correct, wrong);
        // A null title is shown as empty text.
        titleView.setText(title == null ? "" : title);
    }

    /** Paper report: the score. */
    public void initHeader(int total, int correct, int wrong, float score) {
        // Whole scores drop the decimals: 85.0 shows "85", while 85.75 shows "85.8". Locale.US
        // keeps a dot as the decimal separator whatever the device language.
        valueView.setText(String.format(Locale.US, score == (int) score ? "%.0f" : "%.1f", score));
        valueLabelView.setText("得分");
        setCounts(total, correct, wrong);
        // Paper reports show no title, so text left from an earlier exercise report is cleared.
        titleView.setText("");
    }

    private void setCounts(int total, int correct, int wrong) {
        // Unanswered is total minus correct minus wrong, floored at 0. For 10 total, 6 correct and
        // 3 wrong it is 1; if correct plus wrong exceeds total it shows 0.
        countsView.setText("共" + total + "题  答对" + correct + "题  答错" + wrong + "题  未答"
                + Math.max(0, total - correct - wrong) + "题");
    }
}
