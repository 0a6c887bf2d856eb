/*
 * Binds the exam-selection screen's title bar, header, error page and list to fields of a
 * SelectExamActivity through required lookups by view id, and clears them again in unbind. No
 * click listeners are attached, so unbind only nulls fields. It may run once; a second call
 * throws.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.zaojiashi.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class SelectExamActivity_ViewBinding implements Unbinder {
    private SelectExamActivity target;

    /**
     * Each description names its field, so a missing or mistyped view reports which binding
     * failed.
     */
    public SelectExamActivity_ViewBinding(SelectExamActivity target, View source) {
        this.target = target;

        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.rlytHeader = Utils.findRequiredViewAsType(source, R.id.select_exam_header, "field 'rlytHeader'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SelectExamActivity target = this.target;
        // A null target means unbind has already run on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvArrowTitle = null;
        target.btnTitleRight = null;
        target.mTvMiddleTitle = null;
        target.mErrorPage = null;
        target.mRecyclerView = null;
        target.rlytHeader = null;
    }
}
