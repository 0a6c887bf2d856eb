package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * A focusable popup with a transparent background that closes on a tap outside or on back.
 */
public class HqPopupWindow extends PopupWindow {

    public HqPopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android versions a popup closes on outside taps and back only when it has a
        // background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
