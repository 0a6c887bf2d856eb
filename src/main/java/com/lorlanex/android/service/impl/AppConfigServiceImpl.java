/*
 * Keeps the mobile-data playback switch as a boolean in the private app_config preferences file.
 */
package com.lorlanex.android.service.impl;

import android.content.Context;

import com.lorlanex.android.service.IAppConfigService;

public class AppConfigServiceImpl implements IAppConfigService {
    private static final String PREF_NAME = "app_config";
    private static final String KEY_MOBILE_NET_PLAY = "mobile_net_play_allowed";

    @Override
    public boolean isMobileNetPlayAllowed(Context context) {
        // Defaults to false when never set, so playback over mobile data stays off until the user
        // allows it.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_MOBILE_NET_PLAY, false);
    }

    @Override
    public void setMobileNetPlayAllowed(Context context, boolean allowed) {
        // apply() writes to disk in the background; a read right after in this process already
        // sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_MOBILE_NET_PLAY, allowed).apply();
    }
}
