package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog without title or frame that sits at the bottom of the screen across its full width.
 * Subclasses give the content and may move it elsewhere.
 */
public class BaseBottomDialog extends AppCompatDialog {

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        // Must come before any setContentView, so it sits in the constructor, ahead of subclasses'
        // content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent background drops the default dialog frame, so only the content's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Subclasses may change gravity afterwards and call setAttributes again.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
