/*
 * Caches one User per process. getUser() reads it from preferences on first access and then keeps
 * returning the same object; saveUser and initUser replace both the cache and the stored JSON. All
 * three methods are synchronized on the singleton, so a reader never sees a half-replaced cache.
 */
package com.lorlanex.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.TikuApp;

/**
 * Keeps the logged-in user in memory and in preferences (as JSON). getUser() never returns null:
 * logged out is an empty User.
 */
public class UserStore {
    private static final String PREF_NAME = "account_user";
    private static final String KEY_USER = "user";
    private static final UserStore INSTANCE = new UserStore();

    private User user;

    public static UserStore getInstance() {
        return INSTANCE;
    }

    public synchronized User getUser() {
        if (user == null) {
            Context context = TikuApp.getInstance();
            // Without an application context the empty User is cached, and the saved entry is not
            // read later even once a context exists.
            user = context == null ? new User() : load(context);
        }
        return user;
    }

    public synchronized void saveUser(Context context, User user) {
        this.user = user;
        // getUser() hands out this same object, so changing it afterwards alters the cache but not
        // the stored JSON until it is saved again.
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /** Logout: forgets the user. */
    public synchronized void initUser(Context context) {
        this.user = new User();
        // Removes the key instead of writing an empty User, so the next load() falls back to new
        // User().
        prefs(context).edit().remove(KEY_USER).apply();
    }

    private static User load(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson returns null for a JSON null, which the next check catches. Malformed JSON
                // throws JsonSyntaxException, a RuntimeException caught below.
                User stored = new Gson().fromJson(json, User.class);
                if (stored != null) {
                    return stored;
                }
            } catch (RuntimeException ignored) {
                // an unreadable entry counts as logged out
            }
        }
        return new User();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
