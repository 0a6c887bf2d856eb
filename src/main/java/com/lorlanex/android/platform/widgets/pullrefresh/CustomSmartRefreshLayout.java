package com.lorlanex.android.platform.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh and pull to load more around one content view. Pulling the content past its
 * start asks for a refresh, past its end for more; the content follows the finger (scaled by the
 * drag rate) and springs back on release. A horizontal RecyclerView is pulled sideways. A
 * refresh or load stays running until finishRefresh() / finishLoadMore().
 */
public class CustomSmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * Example: 64dp at density 3 is 192px of content movement. At drag rate 0.5 that takes 384px
     * of finger travel.
     */
    private static final int TRIGGER_DP = 64;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableHeaderTranslationContent = true;
    private float dragRate = 0.5f;
    private float footerTriggerRate = 1f;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private final int touchSlop;
    /**
     * In pixels, fixed at construction from the display density.
     */
    private final float triggerDistance;
    private float downX;
    private float downY;
    private float lastPos;
    private float offset;
    /** 1 pulling from the start (refresh), -1 from the end (load more), 0 not pulling. */
    private int pulling;
    private boolean refreshing;
    private boolean loading;

    public CustomSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    /** Whether the content moves with the finger while pulling for a refresh. */
    public void setEnableHeaderTranslationContent(boolean enable) {
        enableHeaderTranslationContent = enable;
    }

    /**
     * Nested scrolling of the refresh library. This layout works by intercepting touches, which
     * nested scrolling children pass on as well, so there is nothing to switch.
     */
    public void setEnableNestedScroll(boolean enable) {
    }

    /** How far the content moves per pixel of finger movement. */
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    /** Share of the trigger distance a pull for more has to reach. */
    public void setFooterTriggerRate(float rate) {
        footerTriggerRate = rate;
    }

    /**
     * The exam category of the content, for a category-specific refresh header. This layout draws
     * no header, so the category changes nothing.
     */
    public void setCategoryId(int categoryId) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * The offset is shared, so this also springs back the content of a load that is still running.
     */
    public void finishRefresh() {
        refreshing = false;
        springBack();
    }

    public void finishLoadMore() {
        loading = false;
        springBack();
    }

    /**
     * Only the first child is treated as content; any later children are ignored.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so a horizontal grid is also pulled sideways.
     */
    private boolean horizontal() {
        View content = content();
        if (content instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) content).getLayoutManager();
            return lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }
        return false;
    }

    /**
     * -1 checks scrolling toward the start, 1 toward the end. Without content, nothing can scroll,
     * so a pull may still start but moves nothing.
     */
    private boolean canScroll(int direction) {
        View content = content();
        if (content == null) {
            return false;
        }
        return horizontal() ? content.canScrollHorizontally(direction) : content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Every gesture starts unpulled; the direction is decided only on a later move.
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // While a refresh or load runs, no pull starts and the content keeps the touches.
                if (refreshing || loading) {
                    break;
                }
                float along = horizontal() ? ev.getX() - downX : ev.getY() - downY;
                float across = horizontal() ? ev.getY() - downY : ev.getX() - downX;
                // The move must pass the touch slop along the pull axis and be mostly along it.
                // Taps and cross-axis swipes stay with the content.
                if (Math.abs(along) <= touchSlop || Math.abs(along) < Math.abs(across)) {
                    break;
                }
                // A refresh pull starts only once the content is already at its start, and a load
                // pull only at its end.
                if (along > 0 && enableRefresh && !canScroll(-1)) {
                    pulling = 1;
                } else if (along < 0 && enableLoadMore && !canScroll(1)) {
                    pulling = -1;
                }
                if (pulling != 0) {
                    // Measured from here rather than from the down point, so the slop distance is
                    // not added to the offset.
                    lastPos = horizontal() ? ev.getX() : ev.getY();
                    // Returning true takes the rest of the gesture: the child gets ACTION_CANCEL
                    // and later events come to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pos = horizontal() ? ev.getX() : ev.getY();
                // Example: a 100px finger move at drag rate 0.5 adds 50px to the offset.
                offset += (pos - lastPos) * dragRate;
                lastPos = pos;
                // Clamped so that reversing a pull stops at zero instead of turning into a pull
                // the other way.
                offset = pulling > 0 ? Math.max(0, offset) : Math.min(0, offset);
                moveContent(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int direction = pulling;
        // Reset before the listeners run, so the next gesture starts unpulled.
        pulling = 0;
        // Without a listener, a pull past the trigger just springs back.
        if (direction > 0 && offset >= triggerDistance && onRefreshListener != null) {
            refreshing = true;
            onRefreshListener.onRefresh(this);
        } else if (direction < 0 && -offset >= triggerDistance * footerTriggerRate && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore(this);
        }
        // A started refresh or load leaves the content where it was released until the matching
        // finish call.
        if (!refreshing && !loading) {
            springBack();
        }
    }

    private void moveContent(float value) {
        View content = content();
        // With header translation off, a refresh pull leaves the content in place. Load-more pulls
        // still move it.
        if (content == null || (value > 0 && !enableHeaderTranslationContent)) {
            return;
        }
        if (horizontal()) {
            content.setTranslationX(value);
        } else {
            content.setTranslationY(value);
        }
    }

    private void springBack() {
        // The offset drops to zero at once; the content animates back on both axes over 200ms.
        offset = 0;
        View content = content();
        if (content != null) {
            content.animate().translationX(0).translationY(0).setDuration(200).start();
        }
    }
}
