package com.lorlanex.android.tiku.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Push registration of the device: the user it belongs to and the tags (topics) it listens to.
 * This build has no push service; the registration is kept on the device for when one is added.
 */
public class HQPushClient {

    private static final String PREF_NAME = "hq_push";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TAGS = "tags";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void bindUser(Context context, Long userId) {
        // A null id is stored as 0.
        prefs(context).edit().putLong(KEY_USER_ID, userId == null ? 0L : userId).apply();
    }

    public static void setUserId(Context context, Integer userId) {
        bindUser(context, userId == null ? 0L : userId.longValue());
    }

    public static void subscribeTag(Context context, String tag) {
        // The set returned by getStringSet must not be modified, so the tags are copied into a new
        // set first.
        Set<String> tags = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
        // Adding a tag that is already present leaves the set unchanged.
        tags.add(tag);
        prefs(context).edit().putStringSet(KEY_TAGS, tags).apply();
    }

    public static void subscribeTopic(Context context, String topic) {
        subscribeTag(context, topic);
    }
}
