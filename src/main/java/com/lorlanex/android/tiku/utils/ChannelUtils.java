package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel this build was made for.
 */
public class ChannelUtils {

    /** Channel id from the manifest meta-data "CHID"; 0 when the build names none. */
    public static int getChid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A CHID value that is not an integer also reads as 0, as does a package that cannot
            // be found.
            return info.metaData == null ? 0 : info.metaData.getInt("CHID", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
