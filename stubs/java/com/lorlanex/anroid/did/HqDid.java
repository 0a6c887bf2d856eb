// Stand-in for the maker's device-id library (com.lorlanex.anroid.did, not served by any registry):
// a random id made on first use and kept in the app's preferences.
package com.lorlanex.anroid.did;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class HqDid {

    private static final HqDid INSTANCE = new HqDid();

    public static HqDid getInstance() {
        return INSTANCE;
    }

    public synchronized String getDid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("hq_did", Context.MODE_PRIVATE);
        String did = prefs.getString("did", null);
        if (did == null) {
            did = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("did", did).apply();
        }
        return did;
    }
}
