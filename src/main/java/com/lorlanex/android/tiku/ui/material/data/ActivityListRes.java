package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * The activities (study materials, events) offered to the user on a second category's home page.
 */
public class ActivityListRes extends BaseRes {
    /**
     * Both data and its list may be null; check each before reading items.
     */
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public long id;
            public String title;
            /** Picture of the activity. */
            public String pic;
            /** Page the activity opens. */
            public String url;
        }
    }
}
