/*
 * Adds a list of Banner entries to BaseRes. The getter returns the stored reference, which may be
 * null.
 */
package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.model.Banner;
import java.util.List;

/** Banners of a question-bank page. */
public class TikuBannerRes extends BaseRes {
    private List<Banner> data;

    public List<Banner> getData() {
        return data;
    }
}
