/*
 * Sends a caller-supplied OkHttp request body as a POST to one fixed feedback endpoint, supplying
 * body, URL and method to BaseEduRequest through its overrides.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import okhttp3.RequestBody;

public class PostUploadCrashRequest extends BaseEduRequest {

    private final RequestBody body;

    public PostUploadCrashRequest(RequestBody body) {
        this.body = body;
    }

    @Override
    protected RequestBody getBody() {
        return body;
    }

    @Override
    public String getUrl() {
        return "http://fb.feedback-site.example/feedback.php";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
