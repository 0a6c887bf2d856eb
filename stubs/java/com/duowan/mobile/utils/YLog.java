// Stand-in for the maker's older logging library (com.duowan.mobile.utils, not served by any
// registry): writes to android.util.Log.
package com.duowan.mobile.utils;

import android.util.Log;

public class YLog {

    public static void error(Object caller, Throwable t) {
        String tag = caller == null ? "YLog" : caller.getClass().getSimpleName();
        Log.e(tag.isEmpty() ? "YLog" : tag, "", t);
    }
}
