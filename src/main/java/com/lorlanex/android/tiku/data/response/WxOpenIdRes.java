package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The user's WeChat mini-program open id. */
public class WxOpenIdRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        /**
         * Null until filled in; check it before passing it on.
         */
        public String openid;
    }
}
