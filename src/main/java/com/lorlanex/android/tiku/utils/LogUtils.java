package com.lorlanex.android.tiku.utils;

import android.util.Log;

/**
 * Logcat with the tag "tiku", or the caller's class name when the caller passes itself (a String
 * passed as the caller is used as the tag).
 */
public class LogUtils {

    private static final String TAG = "tiku";

    /**
     * An anonymous class has an empty simple name, so its messages get an empty tag.
     */
    private static String tag(Object caller) {
        if (caller == null) {
            return TAG;
        }
        if (caller instanceof String) {
            return (String) caller;
        }
        return caller.getClass().getSimpleName();
    }

    public static void v(Object caller, String msg) {
        Log.v(tag(caller), msg);
    }

    /**
     * The one-argument forms always use "tiku"; in the two-argument forms a String first argument
     * is the tag, not the message.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(Object caller, String msg) {
        Log.d(tag(caller), msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(Object caller, String msg) {
        Log.i(tag(caller), msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(Object caller, String msg) {
        Log.w(tag(caller), msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Object caller, String msg) {
        Log.e(tag(caller), msg);
    }

    public static void e(Object caller, String msg, Throwable throwable) {
        Log.e(tag(caller), msg, throwable);
    }
}
