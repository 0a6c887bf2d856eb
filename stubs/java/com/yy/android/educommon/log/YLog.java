// Stand-in for the maker's logging library (com.yy.android.educommon, not served by any registry):
// writes to android.util.Log; no log files are kept.
package com.yy.android.educommon.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YLog {

    private static String tag(Object caller) {
        if (caller instanceof String) {
            return ((String) caller).isEmpty() ? "YLog" : (String) caller;
        }
        if (caller == null) {
            return "YLog";
        }
        String name = caller.getClass().getSimpleName();
        return name.isEmpty() ? caller.getClass().getName() : name;
    }

    public static void info(Object caller, String msg) {
        Log.i(tag(caller), msg);
    }

    public static void i(Object caller, String msg) {
        info(caller, msg);
    }

    public static void d(Object caller, String msg) {
        Log.d(tag(caller), msg);
    }

    public static void d(Object caller, String msg, Throwable t) {
        Log.d(tag(caller), msg, t);
    }

    public static void warn(Object caller, String msg) {
        Log.w(tag(caller), msg);
    }

    public static void error(Object caller, String msg) {
        Log.e(tag(caller), msg);
    }

    public static void error(Object caller, Throwable t) {
        Log.e(tag(caller), "", t);
    }

    public static void error(Object caller, String msg, Throwable t) {
        Log.e(tag(caller), msg, t);
    }

    public static void e(Object caller, Throwable t) {
        error(caller, t);
    }

    public static void e(Object caller, String msg, Throwable t) {
        error(caller, msg, t);
    }

    /** Whether the app writes its own log file; this stand-in keeps none. */
    public static boolean isAppLogEnabled() {
        return false;
    }

    /** Name of the day's log file of an app, e.g. "1234-2024-05-01.log". */
    public static String getLogFileName(String appId, Date date) {
        return appId + "-" + getLogFileName(date);
    }

    /** Name of the day's log file, e.g. "2024-05-01.log". */
    public static String getLogFileName(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".log";
    }
}
