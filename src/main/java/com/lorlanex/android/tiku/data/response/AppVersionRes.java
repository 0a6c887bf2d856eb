package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The newest version of the app the server offers. */
public class AppVersionRes extends BaseRes {
    /**
     * Public and mutable; null until filled in, so check it before reading any field.
     */
    public DataBean data;

    public static class DataBean {
        public int versionCode;
        public String versionName;
        /** What the new version brings, shown in the upgrade prompt. */
        public String message;
        /** Where the new version is downloaded. */
        public String url;
    }
}
