package com.velrono.data.server.goodsdetail.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** The goods of a group buy. */
public class GoodsPintuanChildGoodsRes extends BaseRes {
    /**
     * Public with no getter; null when the answer has no data.
     */
    public List<DataBean> data;

    /** A goods that can start a group buy. */
    public static class DataBean {
    }
}
