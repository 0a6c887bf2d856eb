/*
 * Shows a fixed picture for SPLASH_MILLIS, then asks the router for the home route and closes
 * itself.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.tiku.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import butterknife.ButterKnife;

/** Splash: shows the flash picture, then opens "/home" through the router. */
public class WelcomeActivity extends AppCompatActivity {
    private static final long SPLASH_MILLIS = 1500;

    ImageView mIvFlashPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        ButterKnife.bind(this);
        mIvFlashPic.setImageResource(R.mipmap.flash_pic);
        mIvFlashPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task still runs after a back press, so skipping it while finishing
                // keeps home from opening once the user has left the splash. Calling finish()
                // after the request keeps back from returning here.
                if (!isFinishing()) {
                    new DefaultUriRequest(WelcomeActivity.this, "/home").start();
                    finish();
                }
            }
        }, SPLASH_MILLIS);
    }
}
