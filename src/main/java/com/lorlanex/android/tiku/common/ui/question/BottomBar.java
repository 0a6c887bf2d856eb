/*
 * Horizontal bar inflated from view_bottom_bar with four slots addressed by number 1 to 4, each a
 * CheckedTextView inside a clickable RelativeLayout. A click on a container reaches the matching
 * listener method only when a listener is set and that slot's text view is enabled. The public
 * methods change a slot's icon, label, checked state and enabled look through the same number, so
 * the screen drives the whole bar by index.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;

/**
 * Bottom bar of the answering screen with four slots: 1 previous, 2 answer card, 3 see answer
 * (or collect), 4 next.
 */
public class BottomBar extends LinearLayout {
    CheckedTextView previousQuestion;
    RelativeLayout rlytPreviousQuestion;
    CheckedTextView answerCard;
    RelativeLayout rlytAnswerCard;
    CheckedTextView seeAnswer;
    RelativeLayout rlytSeeAnswer;
    CheckedTextView nextQuestion;
    RelativeLayout rlytNextQuestion;

    private BottomBarClickListener listener;

    public interface BottomBarClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();

        void onLastClick();
    }

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this, true);
        ButterKnife.bind(this);
        rlytPreviousQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled state of the inner text view, not of the container, gates the click;
                // a tap on a disabled slot is dropped.
                if (listener != null && isEnable(1)) listener.onFirstClick();
            }
        });
        rlytAnswerCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && isEnable(2)) listener.onSecondClick();
            }
        });
        rlytSeeAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && isEnable(3)) listener.onThirdClick();
            }
        });
        rlytNextQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && isEnable(4)) listener.onLastClick();
            }
        });
    }

    public void setBottomBarClickListener(BottomBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Any number other than 1, 2 or 3, such as 0 or 5, falls through to the next-question slot.
     */
    private CheckedTextView slot(int index) {
        switch (index) {
            case 1: return previousQuestion;
            case 2: return answerCard;
            case 3: return seeAnswer;
            default: return nextQuestion;
        }
    }

    /** Sets the icon (0 for none) and the label of a slot. */
    public void changeDrawable(int index, int drawableRes, String text) {
        CheckedTextView view = slot(index);
        // The icon goes above the label; resource 0 removes it.
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        view.setText(text);
    }

    public void changeStatus(int index, boolean checked) {
        slot(index).setChecked(checked);
    }

    public void changeEnable(int index, boolean enable) {
        CheckedTextView view = slot(index);
        view.setEnabled(enable);
        // Disabled slots are also drawn at 40 percent opacity.
        view.setAlpha(enable ? 1f : 0.4f);
    }

    /**
     * Reads the same flag that the click handlers check.
     */
    public boolean isEnable(int index) {
        return slot(index).isEnabled();
    }

    public String getText(int index) {
        return slot(index).getText().toString();
    }
}
