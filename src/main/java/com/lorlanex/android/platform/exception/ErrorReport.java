package com.lorlanex.android.platform.exception;

import android.util.Log;

/**
 * Records errors that were handled but should not go unnoticed. Here they go to the log.
 */
public class ErrorReport {

    private static final String TAG = "ErrorReport";

    /**
     * Logs at error level with the stack trace. Nothing is rethrown.
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, "reported error", throwable);
    }
}
