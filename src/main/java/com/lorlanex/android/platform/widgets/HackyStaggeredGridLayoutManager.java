package com.lorlanex.android.platform.widgets;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid that survives the "inconsistency detected" crash RecyclerView can hit when the
 * data changes during a layout pass: that layout pass is skipped and the next one catches up.
 */
public class HackyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public HackyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("HackyStaggeredGrid", "layout skipped", e);
        }
    }
}
