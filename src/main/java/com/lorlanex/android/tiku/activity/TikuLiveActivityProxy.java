/*
 * Builds the intent that carries a live channel's parameters and shows them on a titled screen
 * with a back arrow. buildChannelIntent stores the parcelable parameters under one extra key, and
 * onCreate reads them back from the same key.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.utils.ChannelHelper;

/**
 * Entry of a live-class channel. The live player is not part of this program, so the screen
 * names the channel it was asked to join.
 */
public class TikuLiveActivityProxy extends BaseActivity {
    private static final String EXTRA_CHANNEL_PARAMS = "extra_channel_params";

    public static Intent buildChannelIntent(Context context, ChannelHelper.ChannelParams params) {
        Intent intent = new Intent(context, TikuLiveActivityProxy.class);
        intent.putExtra(EXTRA_CHANNEL_PARAMS, params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tiku_live_proxy);
        findViewById(R.id.tv_arrow_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ChannelHelper.ChannelParams params = getIntent().getParcelableExtra(EXTRA_CHANNEL_PARAMS);
        TextView title = findViewById(R.id.tv_middle_title);
        TextView info = findViewById(R.id.tv_live_channel_info);
        // This branch runs when the screen was started without the extra, such as by an intent not
        // made through buildChannelIntent. The early return keeps the fields below from being
        // read.
        if (params == null) {
            title.setText("直播");
            info.setText("没有直播频道");
            return;
        }
        title.setText(params.mCourseName);
        // With sid 100, ssid 200 and lesson 3, the line reads "频道 100/200，课节 3".
        info.setText("频道 " + params.mSid + "/" + params.mSsid + "，课节 " + params.mLessonId);
    }
}
