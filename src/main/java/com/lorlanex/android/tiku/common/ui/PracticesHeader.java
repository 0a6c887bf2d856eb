/*
 * Answering-screen header that shows the title and a running mm:ss clock, and handles back and
 * pause taps. Time is computed from startedAt minus the pausedTotal of finished pauses. pausedAt
 * is 0 while running and holds the pause start while paused. The tick runnable redraws the clock
 * every second on the UI thread. It is started by onAttachedToWindow and resume, and stopped by
 * pause, setEnable(false) and detaching.
 */
package com.lorlanex.android.tiku.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

import java.util.Locale;

/**
 * Header of the answering screen: back arrow, exercise title, elapsed time and a pause button.
 * The pause button works only while the header is available (on a question page) and enabled
 * (questions loaded).
 */
public class PracticesHeader extends RelativeLayout {
    /** false on the answer-card page. */
    public boolean available = true;
    /**
     * Set false by setEnable after a failed load.
     */
    private boolean enable = true;
    private TextView titleView;
    private TextView timeView;
    private TextView pauseView;
    private long startedAt;
    private long pausedTotal;
    private long pausedAt;
    private OnPauseClickListener pauseClickListener;

    /**
     * Redraws, then posts itself again one second later; every restart first removes it, so only
     * one loop runs.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateTime();
            postDelayed(this, 1000);
        }
    };

    public interface OnPauseClickListener {
        void onPauseClick();
    }

    public PracticesHeader(Context context) {
        this(context, null);
    }

    public PracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_practices_header, this, true);
        titleView = findViewById(R.id.tv_practices_title);
        timeView = findViewById(R.id.tv_practices_time);
        pauseView = findViewById(R.id.tv_practices_pause);
        findViewById(R.id.tv_practices_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does nothing when the context is not an Activity.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        pauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while paused, on the answer card, or before loading is ignored, so the
                // listener fires once per pause.
                if (available && enable && pausedAt == 0) {
                    pause();
                    if (pauseClickListener != null) {
                        pauseClickListener.onPauseClick();
                    }
                }
            }
        });
        // Gives getElapsedSeconds a base even if initExercise is never called.
        startedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Restarts the clock from zero and drops any pause state.
     */
    public void initExercise(String title) {
        titleView.setText(title);
        startedAt = SystemClock.elapsedRealtime();
        pausedTotal = 0;
        pausedAt = 0;
        updateTime();
    }

    public void setAvailable(boolean available) {
        this.available = available;
        pauseView.setEnabled(available && enable);
    }

    /** false after a failed load: the clock stops and pausing is off. */
    public void setEnable(boolean enable) {
        this.enable = enable;
        pauseView.setEnabled(available && enable);
        if (!enable) {
            // Only the redraw loop stops; getElapsedSeconds keeps counting, since pausedAt is not
            // set.
            removeCallbacks(tick);
        }
    }

    public void setOnPauseClickListener(OnPauseClickListener listener) {
        this.pauseClickListener = listener;
    }

    public void pause() {
        if (pausedAt == 0) {
            pausedAt = SystemClock.elapsedRealtime();
            removeCallbacks(tick);
        }
    }

    public void resume() {
        if (pausedAt != 0) {
            // A pause from 100000 ms to 130000 ms of elapsedRealtime adds 30000 ms to pausedTotal.
            pausedTotal += SystemClock.elapsedRealtime() - pausedAt;
            pausedAt = 0;
        }
        if (enable) {
            // Removing first keeps a second tick loop from starting when the loop is already
            // running.
            removeCallbacks(tick);
            post(tick);
        }
    }

    public boolean isPaused() {
        return pausedAt != 0;
    }

    /** Answering time so far in seconds, pauses left out. */
    public long getElapsedSeconds() {
        // While paused, the end is frozen at pausedAt, so the time shown stays still. For example,
        // start at 0, 5000 ms of pauses and now 65000 ms give 60 s.
        long end = pausedAt != 0 ? pausedAt : SystemClock.elapsedRealtime();
        return Math.max(0, (end - startedAt - pausedTotal) / 1000);
    }

    private void updateTime() {
        long seconds = getElapsedSeconds();
        // Minutes are not wrapped into hours: 3725 s shows "62:05".
        timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop on reattach unless the clock is paused or disabled.
        if (enable && pausedAt == 0) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop, so it does not run while the view is off-window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
