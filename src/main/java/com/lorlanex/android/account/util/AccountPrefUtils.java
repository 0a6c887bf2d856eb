/*
 * Static getters and setters over one private preferences file, opened through the application
 * context so any Context works. Writes use apply(), which updates the in-memory values at once and
 * saves to disk in the background, so a read in the same process sees the new value right away.
 */
package com.lorlanex.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account values kept in preferences apart from the user itself.
 */
public class AccountPrefUtils {
    private static final String PREF_NAME = "account_pref";
    private static final String KEY_TOKEN = "token";
    /**
     * A prefix: the user id is appended, so uid 42 reads key "wechat_token_42".
     */
    private static final String KEY_WECHAT_TOKEN = "wechat_token_";
    private static final String KEY_LOGIN_RECORD = "login_record";
    private static final String KEY_ONE_KEY_LOGIN_DISABLED = "one_key_login_disabled";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The device token from the last login, for a token login. */
    public static String getToken(Context context) {
        // Returns null until a login answer has carried a token.
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getWechatToken(Context context, long uid) {
        return prefs(context).getString(KEY_WECHAT_TOKEN + uid, null);
    }

    /** Whether anyone has logged in on this device before. */
    public static boolean hasLoginRecord(Context context) {
        return prefs(context).getBoolean(KEY_LOGIN_RECORD, false);
    }

    public static void setHasLoginRecord(Context context) {
        // Only ever stores true; no method in this class clears the record.
        prefs(context).edit().putBoolean(KEY_LOGIN_RECORD, true).apply();
    }

    public static boolean isOneKeyLoginDisabled(Context context) {
        // Defaults to false, so one-key login counts as enabled until something stores true.
        return prefs(context).getBoolean(KEY_ONE_KEY_LOGIN_DISABLED, false);
    }
}
