/*
 * Writes values to preferences; only doubles, by key.
 */
package com.lorlanex.android.service;

import android.content.Context;

public interface IPrefService {

    void putDouble(Context context, String key, double value);
}
