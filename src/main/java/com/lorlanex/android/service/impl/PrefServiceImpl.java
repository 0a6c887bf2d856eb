package com.lorlanex.android.service.impl;

import android.content.Context;

import com.lorlanex.android.service.IPrefService;

public class PrefServiceImpl implements IPrefService {
    private static final String PREF_NAME = "app_pref";

    /** Stored as the double's raw long bits, so no precision is lost. */
    @Override
    public void putDouble(Context context, String key, double value) {
        // Read it back with Double.longBitsToDouble(getLong(...)). getFloat on this key throws
        // ClassCastException.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(key, Double.doubleToRawLongBits(value)).apply();
    }
}
