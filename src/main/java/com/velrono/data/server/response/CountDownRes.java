/*
 * Holds the exam countdown answer. The public data field carries the days left and a url, and both
 * are read through getters.
 */
package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The exam countdown. */
public class CountDownRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        /** Days left until the exam. */
        private int countDown;
        private String url;

        public int getCountDown() {
            return countDown;
        }

        public String getUrl() {
            return url;
        }
    }
}
