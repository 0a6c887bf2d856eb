package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** The recommended items of a home page. */
public class RecommendListRes extends BaseRes {
    /**
     * The items keep the order in which they were filled.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** A recommended item: its kind and id; the content is loaded by id. */
    public static class DataBean {
        /**
         * type says how id is to be loaded, and its values are not checked here.
         */
        private int type;
        private long id;

        public int getType() {
            return type;
        }

        public long getId() {
            return id;
        }
    }
}
