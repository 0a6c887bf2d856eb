/*
 * Connects BaseCollectionActivity's header and pager fields to their views. The constructor finds
 * each view by id in source, requires it and checks its type, naming the field in the error if it
 * is absent. unbind clears both fields and drops the target.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;

public class BaseCollectionActivity_ViewBinding implements Unbinder {
    private BaseCollectionActivity target;

    @UiThread
    public BaseCollectionActivity_ViewBinding(BaseCollectionActivity target, View source) {
        this.target = target;

        target.headerSolution = Utils.findRequiredViewAsType(source, R.id.header_solution, "field 'headerSolution'", CollectionHeader.class);
        target.vpSolution = Utils.findRequiredViewAsType(source, R.id.vp_solution, "field 'vpSolution'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseCollectionActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerSolution = null;
        target.vpSolution = null;
    }
}
