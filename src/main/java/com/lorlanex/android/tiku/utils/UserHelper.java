package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.service.account.IAccountService;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.model.User;
import com.sylera.user.response.UserResponseRes;

/**
 * The signed-in user. A session of the account module wins; otherwise the user saved by the
 * app's own login screens (saveUser) is used.
 */
public class UserHelper {

    private static final String PREF_NAME = "tiku_user";
    private static final String KEY_USER = "user";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The user of a login answer, or null when the answer has none. */
    public static User convertUserResponseToUser(UserResponseRes.UserResponseData data) {
        if (data == null) {
            return null;
        }
        User user = new User();
        user.Id = data.uid;
        user.Name = data.name;
        user.Passport = data.passport;
        user.IsMobileVerified = data.isMobileVerified;
        return user;
    }

    public static void saveUser(Context context, User user) {
        // apply() writes to disk in the background; getUser sees the new value at once.
        prefs(context).edit().putString(KEY_USER, GSON.toJson(user)).apply();
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static User getUser(Context context) {
        IAccountService account = ServiceFactory.getAccountService();
        // An account-module session is used even when a different user is saved in preferences.
        if (account.isLoggedIn()) {
            User user = new User();
            user.Id = account.getUserId();
            user.Name = account.getName();
            user.Passport = account.getPassport();
            user.IsMobileVerified = account.isMobileVerified();
            return user;
        }
        String json = prefs(context).getString(KEY_USER, null);
        User user = json == null ? null : GSON.fromJson(json, User.class);
        // A saved user without a passport counts as signed out.
        return user != null && !TextUtils.isEmpty(user.Passport) ? user : null;
    }

    public static boolean isLogined(Context context) {
        return getUser(context) != null;
    }

    /**
     * Uses the application instance, so no caller context is needed.
     */
    public static boolean isLogined() {
        return isLogined(TikuApp.getInstance());
    }

    /** The user id, 0 when nobody is signed in. */
    public static Integer getUserId(Context context) {
        User user = getUser(context);
        return user != null && user.Id != null ? user.Id.intValue() : 0;
    }

    public static Long getUserId() {
        User user = getUser(TikuApp.getInstance());
        return user != null && user.Id != null ? user.Id : 0L;
    }

    /** The session token (passport), "" when nobody is signed in. */
    public static String getUserPassport(Context context) {
        User user = getUser(context);
        return user != null && user.Passport != null ? user.Passport : "";
    }

    /**
     * The authorization value is the bare passport, "" when nobody is signed in.
     */
    public static String getAuthorization() {
        return getUserPassport(TikuApp.getInstance());
    }

    /** The account module's security info of the session, "" when there is none. */
    public static String getUserSecInfo() {
        IAccountService account = ServiceFactory.getAccountService();
        // Only the account module provides it; a user known only through saveUser gets "".
        String secInfo = account.isLoggedIn() ? account.getSecInfo() : null;
        return secInfo != null ? secInfo : "";
    }
}
