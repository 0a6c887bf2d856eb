/*
 * Reports whether a network connection is up; a null context counts as not connected.
 */
package com.lorlanex.android.tiku.utils.connetion;

import android.content.Context;

import com.lorlanex.android.platform.utils.NetworkUtils;

public class NetUtils {

    public static boolean isNetConnected(Context context) {
        return context != null && NetworkUtils.isNetworkConnected(context);
    }
}
