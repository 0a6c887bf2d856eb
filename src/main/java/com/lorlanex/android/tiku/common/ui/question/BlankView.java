/*
 * Row that inflates view_blank into itself and binds its number label and input; BlankPanel fills,
 * locks and watches the input through getInput.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;

/**
 * One blank of a fill-in topic: its number and the text typed.
 */
public class BlankView extends LinearLayout {
    TextView tvBlankIndex;
    EditText edtvBlankInputAnswer;

    public BlankView(Context context) {
        this(context, null);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflation attaches into this row and must come before bind, which looks up the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_blank, this, true);
        ButterKnife.bind(this);
    }

    public EditText getInput() {
        return edtvBlankInputAnswer;
    }

    public void setIndex(int index) {
        // Index 3 shows as (3).
        tvBlankIndex.setText("(" + index + ")");
    }
}
