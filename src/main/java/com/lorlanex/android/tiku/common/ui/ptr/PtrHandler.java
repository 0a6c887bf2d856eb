package com.lorlanex.android.tiku.common.ui.ptr;

import android.widget.AbsListView;

/**
 * What a PtrFrameLayout asks of its screen.
 */
public interface PtrHandler {
    void onRefreshBegin(PtrFrameLayout frame);

    /** The list reached its end: load the next page, then call upLoadComplete. */
    void onUpLoadBegin(PtrFrameLayout frame);

    /**
     * Called on every scroll, before the frame decides whether to load.
     */
    void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
