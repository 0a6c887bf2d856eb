/*
 * Reports list items that are on screen while the list's category is the one ExposureStatManager
 * holds as current. A check runs when scrolling settles and once after each resume. Each key's
 * last report time lives in lastReported, so the same key is reported again only after the
 * interval from ECPrefUtil has passed. Subclasses supply keyAt, which picks the key or skips a
 * position, and report, which sends the event.
 */
package com.lorlanex.android.examchannel.stat;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorlanex.android.examchannel.utils.ECPrefUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the items of a list that are on screen when scrolling stops (and on resume), while the
 * list's category is the current one. An item is reported again only after the exposure interval
 * (ECPrefUtil) has passed.
 */
abstract class BaseExposureStat extends RecyclerView.OnScrollListener {

    protected final RecyclerView recyclerView;
    protected final int categoryId;
    /**
     * Keyed by equals and hashCode of the keys from keyAt, so equal keys at different positions
     * share one timer. Entries are never removed while this object lives.
     */
    private final Map<Object, Long> lastReported = new HashMap<>();
    /**
     * Starts paused, so nothing is reported until doResume is called.
     */
    private boolean paused = true;

    BaseExposureStat(RecyclerView recyclerView, int categoryId) {
        this.recyclerView = recyclerView;
        this.categoryId = categoryId;
    }

    /**
     * The key of the item at an adapter position, or null for items that are not reported.
     */
    protected abstract Object keyAt(int position);

    protected abstract void report(Context context, int position, Object key);

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkVisibleItems();
        }
    }

    void doPause() {
        paused = true;
    }

    void doResume() {
        paused = false;
        // Posted, not run at once, so the check runs after the pending layout pass and sees the
        // positions then on screen.
        recyclerView.post(this::checkVisibleItems);
    }

    void checkVisibleItems() {
        // Also skips when a different category is current, so tabs kept alive off screen report
        // nothing.
        if (paused || ExposureStatManager.getInstance().getCurrentCategoryId() != categoryId
                || recyclerView.getAdapter() == null) {
            return;
        }
        int[] range = visibleRange(recyclerView.getLayoutManager());
        if (range == null) {
            return;
        }
        Context context = recyclerView.getContext();
        // The interval is compared with elapsedRealtime values, so it must be in milliseconds.
        // elapsedRealtime keeps counting through deep sleep and ignores changes to the wall clock.
        long interval = ECPrefUtil.INSTANCE.getExposureIntervalTime(context);
        long now = SystemClock.elapsedRealtime();
        int count = recyclerView.getAdapter().getItemCount();
        // A first position of -1 is raised to 0, and a last of -1 runs no loop. Positions past the
        // adapter's count are skipped in case the visible range is stale.
        for (int position = Math.max(range[0], 0); position <= range[1] && position < count; position++) {
            Object key = keyAt(position);
            if (key == null) {
                continue;
            }
            Long last = lastReported.get(key);
            // With an interval of 30000, a key reported at 1000 is skipped at 20000 (19000 <
            // 30000) and reported again at 31000. The time is stored before report runs.
            if (last == null || now - last >= interval) {
                lastReported.put(key, now);
                report(context, position, key);
            }
        }
    }

    private static int[] visibleRange(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            return new int[]{linear.findFirstVisibleItemPosition(), linear.findLastVisibleItemPosition()};
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layoutManager;
            // Each array holds one entry per span; an empty span gives -1, which is ignored for
            // the minimum.
            int[] first = grid.findFirstVisibleItemPositions(null);
            int[] last = grid.findLastVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            int max = -1;
            for (int value : first) {
                if (value >= 0) {
                    min = Math.min(min, value);
                }
            }
            for (int value : last) {
                max = Math.max(max, value);
            }
            // For first {3, -1} and last {7, -1}, min is 3 and max is 7, giving {3, 7}. If no span
            // shows anything, the result is null. Other layout managers also give null, so no
            // check happens.
            return max < 0 ? null : new int[]{min == Integer.MAX_VALUE ? 0 : min, max};
        }
        return null;
    }
}
