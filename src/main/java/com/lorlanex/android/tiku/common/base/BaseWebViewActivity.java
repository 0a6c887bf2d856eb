/*
 * Full-screen WebView that loads the "url" extra once, when the screen is created.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page given in the String extra "url".
 */
public class BaseWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links tapped in the page open inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without the extra, the screen stays a blank WebView.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
