/*
 * Notice view that shows text and an icon for either a question being collected or its collection
 * being cancelled.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * Short notice after collecting (0) or un-collecting (1) a question.
 */
public class CollectPopupWindow extends RelativeLayout {
    private final TextView textView;
    private final ImageView iconView;

    public CollectPopupWindow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_collect_popup, this, true);
        textView = findViewById(R.id.tv_collect_tip);
        iconView = findViewById(R.id.iv_collect_tip);
    }

    public void setAddOrDelete(int flag) {
        // Only 0 means collected; any other value, not just 1, shows the cancelled text and icon.
        if (flag == 0) {
            textView.setText("收藏成功");
            iconView.setImageResource(R.mipmap.bar_collect_state);
        } else {
            textView.setText("已取消收藏");
            iconView.setImageResource(R.mipmap.bar_collect_no_state);
        }
    }
}
