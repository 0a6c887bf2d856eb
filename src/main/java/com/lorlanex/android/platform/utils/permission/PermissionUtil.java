/*
 * Answers whether the app may use the calendar, which needs both the read and the write permission
 * to be granted.
 */
package com.lorlanex.android.platform.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /** True when both reading and writing the calendar are granted. */
    public static boolean hasCalendarPermission(Context context) {
        // The && stops after the first check fails, so the write permission is only checked once
        // read is granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }
}
