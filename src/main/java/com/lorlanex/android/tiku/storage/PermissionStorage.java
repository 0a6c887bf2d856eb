package com.lorlanex.android.tiku.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Permission;

/**
 * The user's question-box permissions, one JSON record per key "userId_boxId"
 * (StringUtils.intToString).
 */
public class PermissionStorage {

    private static final String PREF_NAME = "permission_store";
    private static final PermissionStorage INSTANCE = new PermissionStorage();
    private final Gson gson = new Gson();

    public static PermissionStorage getInstance() {
        return INSTANCE;
    }

    /** The stored permission, or null when none is stored for the key. */
    public Permission getPermission(String key) {
        SharedPreferences prefs = TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(key, null);
        // Returns null when nothing is stored under the key.
        return json == null ? null : gson.fromJson(json, Permission.class);
    }

    /** Stores the permission under the key; null removes it. */
    public void savePermission(String key, Permission permission) {
        SharedPreferences.Editor editor = TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        if (permission == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(permission));
        }
        // commit writes to disk before returning, so it blocks the calling thread.
        editor.commit();
    }
}
