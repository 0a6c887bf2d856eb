package com.lorlanex.android.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slot for an audio analysis player; questions here carry no audio, so it stays empty.
 */
public class PlayViewLayout extends FrameLayout {

    /**
     * Both constructors only pass through, the second for inflation from XML; no child is added
     * here.
     */
    public PlayViewLayout(Context context) {
        super(context);
    }

    public PlayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
