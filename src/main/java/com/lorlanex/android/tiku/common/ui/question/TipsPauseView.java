/*
 * Pause cover inflated from view_tips_pause. Its continue button hides the cover and then notifies
 * the listener; showing the cover again is up to its callers.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorlanex.android.tiku.R;

/**
 * Cover shown while answering is paused; "continue" hides it and tells the listener.
 */
public class TipsPauseView extends LinearLayout {
    /**
     * Optional; without it, continue still hides the cover.
     */
    private OnContinueListener listener;

    public interface OnContinueListener {
        void onContinue();
    }

    public TipsPauseView(Context context) {
        this(context, null);
    }

    public TipsPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Clickable so taps on the cover are consumed instead of reaching the views beneath it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_tips_pause, this, true);
        findViewById(R.id.tv_pause_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the callback, so a listener that shows the cover again is not
                // undone.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }

    public void setOnContinueListener(OnContinueListener listener) {
        this.listener = listener;
    }
}
