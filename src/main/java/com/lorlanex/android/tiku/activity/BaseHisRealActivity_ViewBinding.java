/*
 * Connects BaseHisRealActivity's five view fields (back arrow, title, list, pull layout and error
 * page) to their views. The constructor finds each view by id in source, requires it and checks
 * its type, naming the field in the error if it is absent. unbind nulls every field and drops the
 * target.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.ptr.PtrFrameLayout;

public class BaseHisRealActivity_ViewBinding implements Unbinder {
    private BaseHisRealActivity target;

    @UiThread
    public BaseHisRealActivity_ViewBinding(BaseHisRealActivity target, View source) {
        this.target = target;

        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_flyt_top, "field 'ptrFrameLayout'", PtrFrameLayout.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseHisRealActivity target = this.target;
        // target is nulled on the first call, so calling unbind again throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.listview = null;
        target.ptrFrameLayout = null;
        target.mErrorPage = null;
    }
}
