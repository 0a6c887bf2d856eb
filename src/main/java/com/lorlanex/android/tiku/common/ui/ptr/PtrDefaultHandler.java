package com.lorlanex.android.tiku.common.ui.ptr;

import android.widget.AbsListView;

/**
 * PtrHandler with empty defaults.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * Both hooks default to doing nothing; subclasses still supply onRefreshBegin.
     */
    @Override
    public void onUpLoadBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
