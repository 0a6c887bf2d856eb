package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.platform.stat.StatAgent;

public class GlobalUtils {

    /** Passes a named analytics event on to the statistics agent. */
    public static void onEventProxy(Context context, String event) {
        // Same destination as HiidoUtil.onEvent.
        StatAgent.onEvent(context, event);
    }
}
