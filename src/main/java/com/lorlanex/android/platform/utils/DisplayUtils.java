/*
 * Every dp overload ends in toPx, taking metrics from the Context's resources or, without one,
 * from Resources.getSystem(); the int forms just widen to float.
 */
package com.lorlanex.android.platform.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversion (rounded) and screen size. The forms without a Context use the system
 * display metrics.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(float dp) {
        return toPx(Resources.getSystem().getDisplayMetrics(), dp);
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int toPx(DisplayMetrics metrics, float dp) {
        // Adding 0.5 before truncating rounds to nearest for non-negative values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * metrics.density + 0.5f);
    }
}
