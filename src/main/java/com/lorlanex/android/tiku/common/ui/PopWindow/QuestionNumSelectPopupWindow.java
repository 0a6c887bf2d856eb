/*
 * Picker for how many questions a chapter practice should have. It starts from the stored count,
 * and tapping a count button changes the selection only in memory. Save writes the selection to
 * EduPrefStore and then notifies the listener. refresh recolors every button to match the current
 * selection.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Count picker shown before a chapter practice: the chosen count is stored
 * (EduPrefStore.setQuestionNum) when the user confirms.
 */
public class QuestionNumSelectPopupWindow extends RelativeLayout {
    /**
     * Parallel to IDS: the button at IDS[i] stands for COUNTS[i], so both arrays must keep the
     * same length and order.
     */
    private static final int[] COUNTS = {5, 10, 15, 20, 30, 40, 60, 80};
    private static final int[] IDS = {R.id.popup_num_5, R.id.popup_num_10, R.id.popup_num_15,
            R.id.popup_num_20, R.id.popup_num_30, R.id.popup_num_40, R.id.popup_num_60, R.id.popup_num_80};

    private final List<TextView> numViews = new ArrayList<>();
    private int selectedNum;
    private QuestionNumSelectClickListener listener;

    public interface QuestionNumSelectClickListener {
        void onSaveClickListener();
    }

    public QuestionNumSelectPopupWindow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_question_num_select_popup, this, true);
        // If the stored count is not one of COUNTS, no button is highlighted until one is tapped.
        selectedNum = EduPrefStore.getInstance().getQuestionNum(context);
        for (int i = 0; i < IDS.length; i++) {
            TextView view = findViewById(IDS[i]);
            // The tag carries the count as an Integer, which the click handler and refresh read
            // back.
            view.setTag(COUNTS[i]);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates only the field; nothing is stored until save is tapped.
                    selectedNum = (Integer) v.getTag();
                    refresh();
                }
            });
            numViews.add(view);
        }
        findViewById(R.id.tv_popup_num_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the listener runs, so the listener already reads the new count
                // from the store.
                EduPrefStore.getInstance().setQuestionNum(getContext(), selectedNum);
                if (listener != null) {
                    listener.onSaveClickListener();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        for (TextView view : numViews) {
            // The Integer tag unboxes for the comparison, so exactly the button whose count equals
            // selectedNum counts as selected.
            boolean selected = selectedNum == (Integer) view.getTag();
            view.setTextColor(getResources().getColor(selected ? R.color.common_white : R.color.common_text_color_444444));
            view.setBackgroundResource(selected ? R.drawable.shape_request_bum_button
                    : R.drawable.shape_request_bum_button_unchecked);
        }
    }

    /**
     * May still be an unsaved choice.
     */
    public int getSelectedNum() {
        return selectedNum;
    }

    public void setOnQuestionNumSelectClickListener(QuestionNumSelectClickListener listener) {
        this.listener = listener;
    }
}
