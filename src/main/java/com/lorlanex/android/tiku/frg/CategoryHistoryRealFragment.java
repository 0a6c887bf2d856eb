/*
 * Tab host that builds a HistoryRealFragment for each question box and gives it that box's id, so
 * its paper list loads that box rather than the stored current box.
 */
package com.lorlanex.android.tiku.frg;

import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

public class CategoryHistoryRealFragment extends BaseCategoryTabFragment {

    public static CategoryHistoryRealFragment newInstance() {
        return new CategoryHistoryRealFragment();
    }

    @Override
    protected BaseFragment createFragment(QuestionBox questionBox) {
        HistoryRealFragment frg = HistoryRealFragment.newInstance();
        frg.setBoxId(String.valueOf(questionBox.getId()));
        return frg;
    }
}
