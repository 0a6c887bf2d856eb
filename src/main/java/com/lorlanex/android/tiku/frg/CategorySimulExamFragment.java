/*
 * Tab host that builds a SimulExamFragment for each question box, with that box's id set before
 * the view is created, so its mock-exam list loads that box.
 */
package com.lorlanex.android.tiku.frg;

import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

public class CategorySimulExamFragment extends BaseCategoryTabFragment {
    public static CategorySimulExamFragment newInstance() {
        return new CategorySimulExamFragment();
    }

    @Override
    protected BaseFragment createFragment(QuestionBox box) {
        SimulExamFragment frg = SimulExamFragment.newInstance();
        frg.setBoxId(String.valueOf(box.getId()));
        return frg;
    }
}
