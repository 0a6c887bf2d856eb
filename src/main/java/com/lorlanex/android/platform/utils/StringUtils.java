package com.lorlanex.android.platform.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    /**
     * Shortens text to fit maxLines lines of maxWidth pixels in the view's paint, leaving room
     * for reserveChars characters (an "expand" label) at the end of the last line.
     *
     * @return null when the whole text fits, else the shortened text ending in "..."
     */
    public static String getEllipsizedText(TextView view, int maxWidth, int maxLines, String text, int reserveChars) {
        if (TextUtils.isEmpty(text) || maxWidth <= 0 || maxLines <= 0) {
            return null;
        }
        // Measured with the view's paint, so its text size and typeface must already be set.
        StaticLayout layout = new StaticLayout(text, view.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false);
        // null means the caller can show the text unchanged.
        if (layout.getLineCount() <= maxLines) {
            return null;
        }
        // Cuts at the end of the last allowed line, minus the reserved characters and 3 for "...":
        // line end 80 with reserve 4 keeps 73 characters.
        int end = layout.getLineEnd(maxLines - 1) - reserveChars - 3;
        if (end < 0) {
            end = 0;
        }
        return text.substring(0, end) + "...";
    }

    /**
     * Wraps an HTML fragment into a page for a WebView: device-width viewport and images no wider
     * than the page. Null becomes an empty page.
     */
    public static String convertToHtml(String content) {
        // null content gives an empty body.
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\"/>"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:0;word-wrap:break-word;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
    }

    /** A price with at most two decimals and no trailing zeros, e.g. 199, 99.5, 0.01. */
    public static String formatPrice(double price) {
        // valueOf uses the double's shortest decimal text, so 0.1 stays 0.1. HALF_UP turns 99.995
        // into 100.00.
        BigDecimal value = BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // toPlainString avoids exponents, so 100.00 stripped to 1E+2 prints as "100". Zero always
        // prints as "0".
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}
