package com.lorlanex.android.liveplatform;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Hands a live lesson to the live room. The live room is not part of this program: the request
 * goes to the router under "/liveRoom", which answers "not found".
 */
public final class LiveActivityProxy {

    public static final String PATH_LIVE_ROOM = "/liveRoom";
    public static final String EXTRA_LIVE_PARAMS = "extra_live_params";

    private LiveActivityProxy() {
    }

    public static void startLive(Context context, LiveParams params) {
        // The params travel as a Serializable extra, so the receiver reads them back under
        // EXTRA_LIVE_PARAMS.
        new DefaultUriRequest(context, PATH_LIVE_ROOM).putExtra(EXTRA_LIVE_PARAMS, params).start();
    }
}
