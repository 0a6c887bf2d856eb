package com.lorlanex.android.examchannel.model;

import java.util.List;

/**
 * The new-user gift shown on the course tab: the coupons of the gift and where a tap leads, either
 * the app's own gift page (native) or a web page (url).
 */
public class GiftModel {

    /**
     * Defaults to native, so a gift whose setNative is never called opens the app's own gift page.
     */
    private boolean isNative = true;
    private String url;
    private List<?> coupons;

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoupons(List<?> coupons) {
        this.coupons = coupons;
    }

    /**
     * The coupons of the gift.
     */
    public List<?> getGifts() {
        // Returns the list as it was set; this is null until setCoupons is called.
        return coupons;
    }
}
