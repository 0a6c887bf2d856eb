package com.lorlanex.android.platform.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values the build puts into the application's manifest meta-data.
 */
public class Manifest {

    /** Meta-data key of the app id that the servers know the app by. */
    public static final String KEY_APP_ID = "APP_ID";

    /** The app id from the meta-data APP_ID, or the package name when it is not set. */
    public static String getAppId(Context context) {
        String appId = MetaData.getString(context, KEY_APP_ID);
        // Any value set under APP_ID wins, even a non-text one. Only a missing key falls back to
        // the package name.
        return appId != null ? appId : context.getPackageName();
    }

    public static class MetaData {

        /** The application meta-data value of the key as text, or null when it is not set. */
        public static String getString(Context context, String key) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData == null || !metaData.containsKey(key)) {
                    return null;
                }
                // Numeric meta-data values come back as numbers, so they are turned into text here
                // rather than cast.
                Object value = metaData.get(key);
                return value == null ? null : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
