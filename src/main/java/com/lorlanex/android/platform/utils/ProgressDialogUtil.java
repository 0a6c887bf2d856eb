/*
 * show() dismisses any previous spinner, then builds a titleless, non-cancelable Dialog holding a
 * ProgressBar on a transparent background. It stores that Dialog in the static field that every
 * dismiss variant clears. The other public methods only forward to show() or dismiss().
 */
package com.lorlanex.android.platform.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One modal spinner at a time, shown over an activity until dismissed.
 */
public class ProgressDialogUtil {

    private static Dialog dialog;

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(new ProgressBar(activity));
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setCancelable(false);
        d.show();
        dialog = d;
    }

    public static void dismiss() {
        // The field is cleared before dismissing, so a failed dismiss leaves no stale dialog and a
        // second call finds null and does nothing.
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
        }
    }

    public static void showDialog(Activity activity) {
        show(activity);
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void dismissProgressDialog() {
        dismiss();
    }
}
