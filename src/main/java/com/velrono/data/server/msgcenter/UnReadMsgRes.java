package com.velrono.data.server.msgcenter;

import com.lorlanex.android.platform.server.BaseRes;
import java.io.Serializable;

/** The unread message count. */
public class UnReadMsgRes extends BaseRes {
    public DataBean data;

    /**
     * Because it is Serializable, the count can travel in a Bundle or Intent.
     */
    public static class DataBean implements Serializable {
        /** Number of unread messages. */
        public int total;
    }
}
