package com.velrono.data.server.goodsdetail.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** The open groups of a group-buy goods. */
public class GoodsPintuanGroupRes extends BaseRes {
    private List<DataBean> data;

    /**
     * Null, not empty, when the answer has no data; check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /** An open group a user can join. */
    public static class DataBean {
    }
}
