package com.velrono.data.server.discover.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** The sales areas of a goods group. */
public class GoodsAreaRes extends BaseRes {
    private List<DataBean> data;

    /**
     * Null, not empty, when the answer has no data; check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /** A sales area of a goods group. */
    public static class DataBean {
    }
}
