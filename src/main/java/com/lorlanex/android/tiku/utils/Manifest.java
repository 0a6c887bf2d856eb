package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's identity as the manifest gives it.
 */
public class Manifest {

    /** The app id (meta-data APP_ID, else the package name). */
    public static String getAppId(Context context) {
        // Fully qualified because this class has the same simple name as the platform one.
        return com.lorlanex.android.platform.base.Manifest.getAppId(context);
    }

    /** The installed version code, 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
