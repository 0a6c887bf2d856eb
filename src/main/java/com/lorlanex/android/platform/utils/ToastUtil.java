/*
 * Shows short toasts from either a text or a string resource, and quietly skips a missing context
 * or an empty message.
 */
package com.lorlanex.android.platform.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        // Null and "" both count as empty, so nothing is shown for either.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is built on the application context, not the given one.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        if (context == null) {
            return;
        }
        // The resolved string still passes the emptiness check, so an empty resource shows
        // nothing.
        showMessage(context, context.getString(messageRes));
    }
}
