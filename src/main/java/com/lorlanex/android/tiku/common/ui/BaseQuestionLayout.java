/*
 * Vertical LinearLayout where one view can be set into a top slot and one into a bottom slot. Each
 * setter removes the view it placed earlier before adding the new one.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout with a top slot and a bottom slot for question panels.
 */
public class BaseQuestionLayout extends LinearLayout {
    private View topView;
    private View bottomView;

    public BaseQuestionLayout(Context context) {
        super(context);
        // The constructors do not chain, so each one sets the vertical orientation itself.
        setOrientation(VERTICAL);
    }

    public BaseQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public BaseQuestionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setTopLayout(View view) {
        if (topView != null) {
            removeView(topView);
        }
        topView = view;
        if (view != null) {
            // Index 0 puts the top view above every other child, even children added earlier.
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** null clears the bottom slot. */
    public void setBottomLayout(View view) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = view;
        if (view != null) {
            // Appended at the end, so it is last only until another child is added after it.
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Does nothing here; it is an override point for theming.
     */
    public void applyTheme() {
    }
}
