/*
 * Connects BaseHisRealFragment's six view fields to the views with the matching IDs in the
 * inflated layout, and clears them again on unbind. Every lookup is required, so a layout without
 * one of these IDs fails at bind time with a message naming the field.
 */
package com.lorlanex.android.tiku.frg;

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

public class BaseHisRealFragment_ViewBinding implements Unbinder {
    private BaseHisRealFragment target;

    @UiThread
    public BaseHisRealFragment_ViewBinding(BaseHisRealFragment target, View source) {
        this.target = target;

        // The TextView, ListView, PtrFrameLayout and CryErrorPage fields are also checked for
        // type; titleView is taken as a plain View.
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_flyt_top, "field 'ptrFrameLayout'", PtrFrameLayout.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
        target.titleView = Utils.findRequiredView(source, R.id.title_view, "field 'titleView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseHisRealFragment target = this.target;
        // Because target is nulled on the first call, a second unbind throws; the fields are then
        // cleared so the fragment no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.listview = null;
        target.ptrFrameLayout = null;
        target.mErrorPage = null;
        target.titleView = null;
    }
}
