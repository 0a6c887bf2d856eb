package com.lorlanex.android.platform.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.platform.widgets.pullrefresh.listener.OnRefreshLoadMoreListener;

/**
 * A vertical list with pull-down refresh and load-more at the end. It owns its RecyclerView.
 * Pulling down while the list is at its top asks for a refresh; scrolling to the last item asks
 * for more, until the host reports that there is no more data.
 */
public class HqwxRefreshLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;
    /**
     * -1 means no refresh candidate. A down inside the view has a y of 0 or more, so the two
     * cannot clash.
     */
    private float downY = -1;
    private final int pullDistance;

    public HqwxRefreshLayout(Context context) {
        this(context, null);
    }

    public HqwxRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Example: a touch slop of 24px gives a 192px pull to refresh.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a downward scroll that reaches the bottom asks for more. A list too short
                // to scroll never reports dy > 0, so it never pages by itself.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    autoLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if the user had pulled down; ignored while one is running. */
    public void autoRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        // A refresh restarts paging, so the end of the refreshed list can ask for more again.
        noMoreData = false;
        listener.onRefresh(this);
    }

    /** Asks for the next page unless a load runs or the host reported no more data. */
    public void autoLoadMore() {
        // Paging waits while a refresh runs, and each page must be finished before the next is
        // asked for.
        if (refreshing || loadingMore || noMoreData || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a gesture that starts with the list at its top can trigger a refresh.
                downY = recyclerView.canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // downY is cleared, so one gesture triggers at most one refresh.
                if (downY >= 0 && ev.getY() - downY > pullDistance) {
                    downY = -1;
                    autoRefresh();
                }
                break;
            default:
                // UP, CANCEL and every other action end the candidate.
                downY = -1;
                break;
        }
        // Never intercepts: the list keeps every event, and the pull is only watched.
        return false;
    }

    /**
     * Nothing is drawn, so finishing only clears the flag that blocks new requests.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void finishRefreshAndLoadMore() {
        refreshing = false;
        loadingMore = false;
    }

    /**
     * Passing false ends the load and lets paging continue.
     */
    public void finishLoadMoreWithNoMoreData(boolean noMoreData) {
        loadingMore = false;
        this.noMoreData = noMoreData;
    }

    /** Ends paging: later scrolls to the end ask for nothing until the next refresh. */
    public void finishNoMoreData() {
        loadingMore = false;
        noMoreData = true;
    }

    /** Ends whichever load runs; noMoreData stops further paging. */
    public void finishLoad(boolean noMoreData) {
        refreshing = false;
        loadingMore = false;
        this.noMoreData = noMoreData;
    }

    /** Ends the loads of a list that turned out empty. */
    public void finishEmpty() {
        refreshing = false;
        loadingMore = false;
        noMoreData = true;
    }

    /** How long, in ms, the footer keeps its finished text; this list draws no footer, so it is ignored. */
    public void setFooterViewFinishDuration(int duration) {
    }
}
