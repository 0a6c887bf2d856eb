// Stand-in for WMRouter (not served by any registry): one navigation request by path.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.os.Bundle;

public class UriRequest {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_ERROR = 500;

    protected final Context context;
    protected final String path;
    protected final Bundle extras = new Bundle();
    protected int flags;
    private int resultCode;

    public UriRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /** The context the request was made from. */
    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCodeFromHandler(int resultCode) {
        this.resultCode = resultCode;
    }
}
