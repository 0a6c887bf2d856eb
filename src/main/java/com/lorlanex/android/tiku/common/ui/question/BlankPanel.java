/*
 * Builds one BlankView per element of an answer array and reports each edit with its zero-based
 * index, which the caller uses to write that element. setEditable later toggles every input at
 * once, for example when the answer is revealed.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The blanks of a fill-in topic; each edit is written into the answer array at once.
 */
public class BlankPanel extends LinearLayout {

    public interface OnBlankChangeListener {
        void onBlankChanged(int index, String text);
    }

    public BlankPanel(Context context) {
        this(context, null);
    }

    public BlankPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * values must not be null; each call discards the earlier blanks and builds values.length new
     * ones.
     */
    public void setBlanks(String[] values, boolean editable, final OnBlankChangeListener listener) {
        removeAllViews();
        for (int i = 0; i < values.length; i++) {
            BlankView blankView = new BlankView(getContext());
            // Shown numbers start at 1, reported indexes at 0.
            blankView.setIndex(i + 1);
            // The text is filled before the watcher is added, so the initial fill is not reported
            // as an edit.
            blankView.getInput().setText(values[i] == null ? "" : values[i]);
            blankView.getInput().setEnabled(editable);
            // Per-row copy of i for the watcher to report.
            final int index = i;
            blankView.getInput().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null) {
                        listener.onBlankChanged(index, s.toString());
                    }
                }
            });
            addView(blankView);
        }
    }

    public void setEditable(boolean editable) {
        // Every child is a BlankView because setBlanks adds nothing else.
        for (int i = 0; i < getChildCount(); i++) {
            ((BlankView) getChildAt(i)).getInput().setEnabled(editable);
        }
    }
}
