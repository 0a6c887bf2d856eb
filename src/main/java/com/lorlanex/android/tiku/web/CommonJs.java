/*
 * Lets page JavaScript call login(), which opens the login screen through AppRouter using the
 * context passed at construction.
 */
package com.lorlanex.android.tiku.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lorlanex.android.service.AppRouter;

public class CommonJs {
    private Context context;

    public CommonJs(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void login() {
        AppRouter.startLogin(context);
    }
}
