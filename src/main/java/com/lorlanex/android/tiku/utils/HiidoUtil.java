package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.platform.stat.StatAgent;

/**
 * Behaviour statistics events; they go to the statistics agent.
 */
public class HiidoUtil {

    /**
     * Same as GlobalUtils.onEventProxy; both reach StatAgent.
     */
    public static void onEvent(Context context, String event) {
        StatAgent.onEvent(context, event);
    }
}
