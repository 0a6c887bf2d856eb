package com.zaltenex.newclass.mall.examchannel;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Previews the live on air in a live list: when scrolling stops (or the page resumes), the first
 * live-preview row that is fully on screen is marked playing; scrolling it off screen or pausing
 * the page stops it. The video itself comes from the live room, which is not part of this
 * program, so the row only shows its preview state.
 */
public class LiveVideoOperator {

    /**
     * The activity is checked before each pick, so a finishing page never starts a preview.
     */
    private final Activity activity;
    /**
     * The row currently marked playing, or null; at most one row plays at a time.
     */
    private ExamChannelAdapter.LiveVideoViewHolder playing;

    public LiveVideoOperator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the idle state picks a row, so rows that pass by during a fling are never started.
     */
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            resume(recyclerView);
        }
    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // While scrolling, the playing row can only be stopped, never replaced.
        if (playing != null && !isFullyVisible(recyclerView, playing.itemView)) {
            pause();
        }
    }

    public void pause() {
        // Does nothing when no row is playing, so it may be called repeatedly.
        if (playing != null) {
            playing.setPlaying(false);
            playing = null;
        }
    }

    public void onPause() {
        pause();
    }

    public void resume(RecyclerView recyclerView) {
        // With a finishing page or no list, nothing changes and the current row keeps its state.
        if (activity == null || activity.isFinishing() || recyclerView == null) {
            return;
        }
        // Children are scanned in child order and the first fully visible preview row wins.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ExamChannelAdapter.LiveVideoViewHolder && isFullyVisible(recyclerView, child)) {
                // The same row found again keeps playing without being switched off and on.
                if (holder != playing) {
                    pause();
                    playing = (ExamChannelAdapter.LiveVideoViewHolder) holder;
                    playing.setPlaying(true);
                }
                return;
            }
        }
        // No preview row is fully visible, so the current one stops.
        pause();
    }

    public void onResume(RecyclerView recyclerView) {
        resume(recyclerView);
    }

    private static boolean isFullyVisible(RecyclerView recyclerView, View child) {
        // A recycled view no longer attached to this list counts as not visible.
        if (child.getParent() != recyclerView) {
            return false;
        }
        Rect rect = new Rect();
        // Only the height is compared; a row clipped at the top or bottom by even one pixel is not
        // fully visible.
        return child.getLocalVisibleRect(rect) && rect.height() == child.getHeight();
    }
}
