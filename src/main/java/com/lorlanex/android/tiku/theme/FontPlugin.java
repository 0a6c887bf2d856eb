/*
 * Stores the question text size as an int under "font_size" in the "theme_pref" preferences file,
 * which ThemePlugin also uses for its own key. Every call reads the value afresh, with 16 as the
 * default.
 */
package com.lorlanex.android.tiku.theme;

import android.content.Context;

import com.lorlanex.android.tiku.TikuApp;

/**
 * The question text size in dp (13 small, 16 normal, 19 big), kept across starts.
 */
public class FontPlugin {

    private static final String PREF_NAME = "theme_pref";
    private static final String KEY_FONT_SIZE = "font_size";
    /**
     * Returned until setFontSize runs. The setter stores any int, not only 13, 16 or 19.
     */
    private static final int DEFAULT_FONT_SIZE = 16;
    private static final FontPlugin INSTANCE = new FontPlugin();

    public static FontPlugin getInstance() {
        return INSTANCE;
    }

    public int getFontSize() {
        return TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    public void setFontSize(int size) {
        TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_FONT_SIZE, size).apply();
    }
}
