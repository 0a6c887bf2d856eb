package com.lorlanex.android.tiku.utils;

import android.text.TextUtils;

public class StringUtils {

    /** Key of a user's data for one question box: "userId_boxId". */
    public static String intToString(int userId, Long boxId) {
        // userId 7 and boxId 12 give "7_12"; a null boxId gives "7_null".
        return userId + "_" + boxId;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
