package com.lorlanex.android.tiku.model;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlanex.android.service.AppRouter;

/**
 * An advertising banner: picture path, optional text and the link it opens.
 */
public class Banner {
    public String path;
    public String description;
    public String url;
    /** Unix seconds; 0 means unbounded. */
    public long start_time;
    public long end_time;

    /**
     * Needs a picture path. Both bounds are inclusive and compared in seconds, and a zero bound
     * leaves that side open.
     */
    public boolean isAvailable() {
        if (TextUtils.isEmpty(path)) return false;
        long now = System.currentTimeMillis() / 1000;
        return (start_time == 0 || start_time <= now) && (end_time == 0 || now <= end_time);
    }

    /**
     * Opens the banner's link; page and seat name where it was tapped.
     */
    public static void jumpByBanner(Activity activity, Banner banner, String page, String seat, String source) {
        // Does nothing without an activity, a banner or a link.
        if (activity == null || banner == null || TextUtils.isEmpty(banner.url)) return;
        AppRouter.openUrl(activity, banner.url);
    }
}
