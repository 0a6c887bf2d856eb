package com.lorlanex.android.tiku.net.request.base;

import okhttp3.RequestBody;

/**
 * An HTTP request described by its URL, method and body. GET requests have no body.
 */
public abstract class BaseEduRequest {

    public BaseEduRequest() {
    }

    public abstract String getUrl();

    public String getMethod() {
        return "GET";
    }

    /**
     * Null means the request carries no body, which is what GET needs.
     */
    protected RequestBody getBody() {
        return null;
    }
}
