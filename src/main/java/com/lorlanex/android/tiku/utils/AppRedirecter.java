package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Opens a link found in server content: web pages in the app's browser, app paths ("/..." or
 * any other scheme) through the router. page and seat name where the link was tapped.
 */
public class AppRedirecter {

    public static void redirect(Context context, String url, String title, String page, String seat, Bundle extras) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A link without a scheme, such as "/exam", gives a null scheme and goes to the router.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            BrowseActivity.start(context, url);
            return;
        }
        String path = url.startsWith("/") ? url : Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DefaultUriRequest request = new DefaultUriRequest(context, path);
        if (!TextUtils.isEmpty(title)) {
            request.putExtra("title", title);
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Only Serializable extras are passed on; any other value is skipped.
                if (value instanceof java.io.Serializable) {
                    request.putExtra(key, (java.io.Serializable) value);
                }
            }
        }
        request.start();
    }
}
