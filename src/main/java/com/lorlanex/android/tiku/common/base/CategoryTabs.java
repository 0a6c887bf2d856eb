package com.lorlanex.android.tiku.common.base;

import android.content.Context;

import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The question boxes shown as tabs: those kept for the chosen exam.
 */
final class CategoryTabs {

    private CategoryTabs() {
    }

    /** The chosen exam's boxes; empty when no exam is chosen or none are kept. */
    static List<QuestionBox> currentBoxes(Context context) {
        EduPrefStore store = EduPrefStore.getInstance();
        List<QuestionBox> boxes = null;
        try {
            // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric exam
            // id. That case is treated as no exam chosen.
            boxes = store.getQuestionBoxes(context, Integer.parseInt(store.getExamId(context)));
        } catch (NumberFormatException e) {
            // no exam chosen
        }
        // Never returns null. The fallback is a fresh list, so the caller may change it.
        return boxes != null ? boxes : new ArrayList<QuestionBox>();
    }

    /** Index of the current box among the boxes, 0 when it is not among them. */
    static int currentIndex(Context context, List<QuestionBox> boxes) {
        String current = EduPrefStore.getInstance().getCurrentBoxId(context);
        for (int i = 0; i < boxes.size(); i++) {
            // The ids are compared as strings because the stored current id is a string. A null
            // current id matches nothing.
            if (String.valueOf(boxes.get(i).getId()).equals(current)) {
                return i;
            }
        }
        // Also returns 0 for an empty list, so callers must check the size before calling get(0).
        return 0;
    }
}
