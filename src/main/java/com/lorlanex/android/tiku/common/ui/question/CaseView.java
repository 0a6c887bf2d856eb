/*
 * Single text input inflated from view_case that reports every finished edit to one listener.
 * setAnswer fills the input without reporting it, and setEditable locks it once the answer is
 * shown.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;

/**
 * Free-text answer of a short-answer or case topic.
 */
public class CaseView extends LinearLayout {
    EditText edtvCaseInputAnswer;
    TextView text_tips;
    /**
     * Replaced on each setAnswer; null means edits go unreported.
     */
    private OnTextChangeListener listener;

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public CaseView(Context context) {
        this(context, null);
    }

    public CaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_case, this, true);
        ButterKnife.bind(this);
        edtvCaseInputAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each change, with the whole current text.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    /** Shows the answer written so far; the listener is attached afterwards. */
    public void setAnswer(String text, OnTextChangeListener listener) {
        // The listener is cleared while the text is set, because setText fires afterTextChanged;
        // without this, showing a stored answer would report it as a new edit to the previous
        // listener.
        this.listener = null;
        // A null answer is shown as empty text.
        edtvCaseInputAnswer.setText(text == null ? "" : text);
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        edtvCaseInputAnswer.setEnabled(editable);
    }

    public String getAnswer() {
        return edtvCaseInputAnswer.getText().toString();
    }
}
