package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlanex.android.tiku.TikuApp;

import java.util.HashSet;
import java.util.Set;

/**
 * Small app-wide settings that need no Context from the caller.
 */
public class PrefStore {

    private static final String PREF_NAME = "tiku_pref";
    private static final String KEY_SHOWN_LIVE_SECTION_IDS = "shown_live_section_ids";

    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Ids of the live sections whose "on live" tip was already shown; never null. */
    public Set<String> getShownLiveSectionIds() {
        // The set from getStringSet must not be changed in place, so callers get a fresh HashSet
        // they may edit. The default makes the result never null.
        return new HashSet<>(prefs().getStringSet(KEY_SHOWN_LIVE_SECTION_IDS, new HashSet<String>()));
    }

    public void setShownLiveSectionIds(Set<String> ids) {
        // Copied so later changes to the caller's set do not alter what is written.
        prefs().edit().putStringSet(KEY_SHOWN_LIVE_SECTION_IDS, new HashSet<>(ids)).apply();
    }
}
