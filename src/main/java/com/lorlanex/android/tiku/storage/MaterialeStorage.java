package com.lorlanex.android.tiku.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.List;

/**
 * Textbooks per education id, kept as JSON. saveMateriales files the list under the current
 * education id (EduPrefStore).
 */
public class MaterialeStorage {

    private static final String PREF_NAME = "materiale_store";
    private static final MaterialeStorage INSTANCE = new MaterialeStorage();
    private final Gson gson = new Gson();

    public static MaterialeStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored textbooks of the education id, or null when none are stored. */
    public List<Materiale> getMateriales(String educationId) {
        // String.valueOf turns a null id into the key "null".
        String json = prefs().getString(String.valueOf(educationId), null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the Materiale element type; a bare List would come back holding Gson
        // maps.
        return gson.fromJson(json, new TypeToken<List<Materiale>>() {
        }.getType());
    }

    public void saveMateriales(List<Materiale> materiales) {
        // The list is filed under the education id current at save time, not the one in effect
        // when the request started.
        String educationId = EduPrefStore.getInstance().getEducationId(TikuApp.getInstance());
        // apply updates memory at once and writes to disk later.
        prefs().edit().putString(String.valueOf(educationId), gson.toJson(materiales)).apply();
    }
}
