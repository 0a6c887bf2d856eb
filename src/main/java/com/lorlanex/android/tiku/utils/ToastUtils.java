/*
 * Shows toasts through the application context, so a toast does not keep a short-lived activity
 * alive.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The string resource id is resolved with the given context before the toast is shown.
     */
    public static void showShort(Context context, int messageRes) {
        show(context, context.getString(messageRes), Toast.LENGTH_SHORT);
    }
}
