package com.lorlanex.android.platform.stat;

import android.content.Context;
import android.util.Log;

/**
 * Behaviour statistics of the account and mall pages; written to the log in this build.
 */
public class BaseStat {

    /**
     * Writes only the event name to the log, at info level.
     */
    public static void onSensorsEvent(Context context, String event) {
        Log.i("BaseStat", "event " + event);
    }
}
