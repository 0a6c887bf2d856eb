// Stand-in for WMRouter (not served by any registry): a request built with extras and intent flags
// and started with start().
package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.UriRequest;

import java.io.Serializable;

public class DefaultUriRequest extends UriRequest {
    private UriAnnotationHandler.OnCompleteListener listener;

    public DefaultUriRequest(Context context, String path) {
        super(context, path);
    }

    public DefaultUriRequest putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    /** Adds intent flags. */
    public DefaultUriRequest setIntentFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public DefaultUriRequest onComplete(UriAnnotationHandler.OnCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    int flags() {
        return flags;
    }

    /** Starts the request. */
    public void start() {
        // This stub hands the request straight to its own UriAnnotationHandler singleton, whereas
        // WMRouter's start() passes the request to its Router.
        UriAnnotationHandler.getInstance().start(this, listener);
    }
}
