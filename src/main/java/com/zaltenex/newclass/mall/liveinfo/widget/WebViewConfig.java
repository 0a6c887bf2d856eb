/*
 * Configures a WebView for showing an HTML fragment: UTF-8 text, text autosizing, overview mode,
 * no wide viewport and no scroll bars. It also turns the page callbacks into one
 * success-or-failure signal for the single listener. initWebSettings installs a WebViewClient that
 * clears the shared failed flag when a page starts and sets it on a main-frame error, reporting
 * onLoadFailed at once. When the page finishes, onLoadSuccess is reported only if no main-frame
 * error came since that start. The client reads the listener field at callback time, so the
 * listener may be set before or after initWebSettings.
 */
package com.zaltenex.newclass.mall.liveinfo.widget;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a WebView that shows an HTML fragment inside a list and reports whether the page
 * loaded.
 */
public class WebViewConfig {

    public interface OnWebViewLoadingResListener {
        void onLoadFailed();

        void onLoadSuccess();
    }

    private final WebView webView;
    private OnWebViewLoadingResListener listener;
    /**
     * Shared by the three callbacks of one load; it is reset in onPageStarted so an error from an
     * earlier load does not suppress success for the next one.
     */
    private boolean failed;

    public WebViewConfig(WebView webView) {
        this.webView = webView;
    }

    /**
     * Nothing is reported for a load begun before this call, because the client that drives the
     * listener is only installed here.
     */
    public void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setLoadWithOverviewMode(true);
        // With the wide viewport off, the page is laid out to the WebView's own width, so a
        // fragment in a list row does not get a desktop-width layout.
        settings.setUseWideViewPort(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images are ignored so they do not mark the page
                // failed; a null request is treated like a main-frame error.
                if (request == null || request.isForMainFrame()) {
                    failed = true;
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished still runs after a failed load, so the flag keeps a failure from
                // also being reported as a success.
                if (!failed && listener != null) {
                    listener.onLoadSuccess();
                }
            }
        });
    }

    public void setOnWebViewLoadingResListener(OnWebViewLoadingResListener listener) {
        this.listener = listener;
    }
}
