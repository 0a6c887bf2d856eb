/*
 * Reports views of the live row's items through BaseExposureStat, using each live's id as the key.
 * The same live is therefore throttled once even if it shows at several positions. The public
 * pause and resume methods pass through to doPause and doResume.
 */
package com.lorlanex.android.examchannel.stat;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.examchannel.viewholder.HomeMallLiveGroupViewHolder;
import com.lorlanex.android.platform.stat.StatAgent;

/**
 * Exposure of the lives in the course tab's horizontal live row, keyed by live id.
 */
public class LiveExposureStat extends BaseExposureStat {

    private final HomeMallLiveGroupViewHolder.LiveAdapter adapter;

    public LiveExposureStat(HomeMallLiveGroupViewHolder.LiveAdapter adapter, RecyclerView recyclerView, int categoryId) {
        super(recyclerView, categoryId);
        this.adapter = adapter;
    }

    @Override
    protected Object keyAt(int position) {
        // The item must exist at every position the base class passes, since null is never
        // returned here.
        return adapter.getItem(position).id;
    }

    @Override
    protected void report(Context context, int position, Object key) {
        // Only the event name is sent; the position and the key are not part of the event.
        StatAgent.onEvent(context, "Home_Live_Exposure");
    }

    public void pause() {
        doPause();
    }

    public void resume() {
        doResume();
    }
}
