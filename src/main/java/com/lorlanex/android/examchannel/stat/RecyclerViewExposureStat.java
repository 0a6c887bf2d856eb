package com.lorlanex.android.examchannel.stat;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.examchannel.HomeCourseAdapterV2;
import com.lorlanex.android.platform.stat.StatAgent;

/**
 * Exposure of the course tab's items (sections and goods cards).
 */
public class RecyclerViewExposureStat extends BaseExposureStat {

    private final HomeCourseAdapterV2 adapter;

    public RecyclerViewExposureStat(HomeCourseAdapterV2 adapter, RecyclerView recyclerView, int categoryId) {
        super(recyclerView, categoryId);
        this.adapter = adapter;
    }

    @Override
    protected Object keyAt(int position) {
        // The last position is the "no more" footer, which holds no item.
        if (adapter.getMPairs().isEmpty() || position >= adapter.getItemCount() - 1) {
            return null;
        }
        // The item itself is the key, so item equality decides when it is reported again.
        return adapter.getItem(position);
    }

    @Override
    protected void report(Context context, int position, Object key) {
        // Only the event is counted; position and key are not sent.
        StatAgent.onEvent(context, "Home_Course_Exposure");
    }

    public void onPause() {
        doPause();
    }

    public void onResume() {
        doResume();
    }
}
