/*
 * Shows a screen whose WebView loads the fixed reset URL. The back icon only finishes the
 * activity, so no result returns to the caller.
 */
package com.lorlanex.android.account.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.account.R;

/**
 * Forgotten password: the user centre's reset page, shown in place.
 */
public class ResetPasswordActivity extends AppCompatActivity {
    static final String RESET_PASSWORD_URL = "https://www.account-site.example/user_center/v2/html/getpwd.html";

    public static void start(Context context) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application; without it startActivity fails.
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_reset_password);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RESET_PASSWORD_URL);
    }
}
