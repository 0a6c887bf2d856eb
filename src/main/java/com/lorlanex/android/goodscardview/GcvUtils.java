package com.lorlanex.android.goodscardview;

import android.content.Context;
import android.widget.TextView;

import com.velrono.data.server.entity.GoodsGroupListBean;

import java.util.Locale;

/**
 * Texts shared by the goods cards.
 */
public final class GcvUtils {

    private GcvUtils() {
    }

    /**
     * The countdown line of a time-limited activity, e.g. "秒 02:03:04后恢复原价" or
     * "拼 1天02:03:04后结束拼团"; empty once the activity is over.
     */
    public static CharSequence getCountdownText(Context context, TextView textView, GoodsGroupListBean bean,
                                                String label, String endAction) {
        long left = bean.getActivityEndTime() - System.currentTimeMillis();
        // An end time in the past, or 0, gives the empty text.
        if (left <= 0) {
            return "";
        }
        // For example, 93,784,000 ms left is 93,784 s, which is 1 day and 02:03:04. Days are shown
        // only when at least one is left.
        long seconds = left / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
        return label + " " + (days > 0 ? days + "天" : "") + time + "后" + endAction;
    }
}
