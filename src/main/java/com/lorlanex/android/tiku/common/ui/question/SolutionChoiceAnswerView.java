/*
 * Shows the right answer and the user's answer as labelled lines, plus a verdict whose text and
 * colour come from the isRight code. Views come from view_solution_choice_answer and are bound by
 * ButterKnife.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;

/**
 * Right answer, the user's answer and the verdict of a choice topic.
 */
public class SolutionChoiceAnswerView extends LinearLayout {
    SolutionChoiceTextView llytRightAnswer;
    SolutionChoiceTextView llytUserAnswer;
    TextView tvResult;

    public SolutionChoiceAnswerView(Context context) {
        this(context, null);
    }

    public SolutionChoiceAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_solution_choice_answer, this, true);
        ButterKnife.bind(this);
    }

    /** isRight: 2 right, 1 partly right, 0 wrong, -1 unanswered. */
    public void setAnswer(String rightAnswer, String userAnswer, int isRight) {
        // The right answer is shown as given, with no fallback for null or empty.
        llytRightAnswer.setContent("正确答案", rightAnswer);
        // A null or empty user answer shows "未作答".
        llytUserAnswer.setContent("你的答案", userAnswer == null || userAnswer.isEmpty() ? "未作答" : userAnswer);
        // Any code other than 2, 1 or 0 reaches default. So -1 and any unknown value both show
        // "未作答" in the common text colour.
        switch (isRight) {
            case 2:
                tvResult.setText("回答正确");
                // Same green as OptionPanel's right colour; the red for 0 matches its wrong
                // colour.
                tvResult.setTextColor(Color.parseColor("#22AA55"));
                break;
            case 1:
                tvResult.setText("部分正确");
                tvResult.setTextColor(Color.parseColor("#F5A623"));
                break;
            case 0:
                tvResult.setText("回答错误");
                tvResult.setTextColor(Color.parseColor("#E5413B"));
                break;
            default:
                tvResult.setText("未作答");
                tvResult.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                break;
        }
    }
}
