/*
 * Builds one row per option from item_question_option and keeps the chosen keys and the right
 * keys. Each state change recolours each row's key. setOptions resets all state, rebuilds the rows
 * and refreshes. A tap goes through onOptionClick, which updates the selection, puts it back in
 * option order, refreshes, then hands a copy to the listener. setShowAnswer switches refresh to
 * right/wrong colouring and blocks taps. Rows are matched to options by position, so a new option
 * list needs a new setOptions call.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a choice topic. In answer mode a tap picks an option (single choice) or
 * toggles it (multiple choice); once the answer shows, right options are green and wrongly
 * chosen ones red.
 */
public class OptionPanel extends LinearLayout {
    /**
     * Key colour of a chosen option while the answer is hidden; the two below are used only once
     * the answer shows.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#2F7CF6");
    private static final int COLOR_RIGHT = Color.parseColor("#22AA55");
    private static final int COLOR_WRONG = Color.parseColor("#E5413B");

    private List<Question.Option> options = new ArrayList<>();
    /**
     * Replaced by a new option-ordered list on each tap, so a list taken earlier from getSelected
     * stops tracking later taps.
     */
    private List<String> selected = new ArrayList<>();
    /**
     * Kept by reference as passed in; only read, in refresh.
     */
    private List<String> rightKeys = new ArrayList<>();
    private boolean multi;
    private boolean showAnswer;
    private OnOptionChangeListener listener;

    public interface OnOptionChangeListener {
        /** The chosen keys after the tap, in option order. */
        void onOptionChanged(List<String> selectedKeys);
    }

    public OptionPanel(Context context) {
        this(context, null);
    }

    public OptionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOptions(List<Question.Option> options, boolean multi, List<String> selected,
                           List<String> rightKeys, OnOptionChangeListener listener) {
        this.options = options == null ? new ArrayList<Question.Option>() : options;
        this.multi = multi;
        // The selection is copied so taps never change the caller's list; options and rightKeys
        // are kept by reference.
        this.selected = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        this.rightKeys = rightKeys == null ? new ArrayList<String>() : rightKeys;
        this.listener = listener;
        // Clearing first keeps child i aligned with option i, which refresh depends on.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Question.Option option : this.options) {
            // Passing this as parent gives the row its layout params; attachToRoot false because
            // addView attaches it below.
            View row = inflater.inflate(R.layout.item_question_option, this, false);
            ((TextView) row.findViewById(R.id.tv_option_key)).setText(option.key);
            ((TextView) row.findViewById(R.id.tv_option_value)).setText(ExerciseDataConverter.toPlainText(option.value));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final loop variable makes each row report its own key.
                    onOptionClick(option.key);
                }
            });
            addView(row);
        }
        refresh();
    }

    private void onOptionClick(String key) {
        // A null listener makes the panel read-only: taps change nothing. SolutionPanel relies on
        // this when it passes null.
        if (showAnswer || this.listener == null) return;
        if (multi) {
            // remove returns false when the key was absent, so one call toggles: with [A], tapping
            // B gives [A, B], and tapping A then gives [B].
            if (!selected.remove(key)) {
                selected.add(key);
            }
        } else {
            selected.clear();
            selected.add(key);
        }
        // Rebuilding from options restores option order whatever the tap order; tapping C then A
        // yields [A, C]. Keys not among the options are dropped and duplicates collapse.
        List<String> ordered = new ArrayList<>();
        for (Question.Option option : options) {
            if (selected.contains(option.key)) ordered.add(option.key);
        }
        selected = ordered;
        refresh();
        // The listener gets a copy, so it cannot alter the panel's selection.
        listener.onOptionChanged(new ArrayList<>(selected));
    }

    /** true shows right and wrong marks and stops taps. */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
        refresh();
    }

    public List<String> getSelected() {
        return selected;
    }

    private void refresh() {
        // Bounded by both counts so a mismatch between rows and options never indexes past either
        // list.
        for (int i = 0; i < getChildCount() && i < options.size(); i++) {
            String key = options.get(i).key;
            TextView keyView = getChildAt(i).findViewById(R.id.tv_option_key);
            boolean chosen = selected.contains(key);
            boolean right = rightKeys.contains(key);
            int color;
            // With the answer shown, right wins over chosen. A chosen right option is green, a
            // chosen wrong one red and an unchosen right one green. With the answer hidden, only
            // chosen options turn blue.
            if (showAnswer && right) {
                color = COLOR_RIGHT;
            } else if (showAnswer && chosen) {
                color = COLOR_WRONG;
            } else if (chosen) {
                color = COLOR_SELECTED;
            } else {
                color = getResources().getColor(R.color.common_text_color_444444);
            }
            keyView.setTextColor(color);
            // The row's selected flag follows the choice in both modes, not only before the answer
            // shows.
            getChildAt(i).setSelected(chosen);
        }
    }
}
