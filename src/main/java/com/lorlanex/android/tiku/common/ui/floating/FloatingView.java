/*
 * Full-screen black FrameLayout whose floating state is a flag reported to one listener: appear()
 * sets it, and disappear() or any click on the layer clears it. Only the flag changes here;
 * nothing in this class adds, removes or hides the view.
 */
package com.lorlanex.android.tiku.common.ui.floating;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen layer that floats over a screen until tapped.
 */
public class FloatingView extends FrameLayout {
    private OnFloatingChangedLister listener;
    private boolean floating;

    public interface OnFloatingChangedLister {
        void onChange(boolean isFloating);
    }

    public FloatingView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // A click anywhere on the layer that no child consumes dismisses it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
            }
        });
    }

    public void setOnFloatingChangedLister(OnFloatingChangedLister listener) {
        this.listener = listener;
    }

    /**
     * Returns the layer so calls can be chained.
     */
    public FloatingView appear() {
        setFloating(true);
        return this;
    }

    public void disappear() {
        setFloating(false);
    }

    public boolean isFloating() {
        return floating;
    }

    /**
     * The listener hears every call, even when the flag already had that value.
     */
    private void setFloating(boolean floating) {
        this.floating = floating;
        if (listener != null) {
            listener.onChange(floating);
        }
    }
}
