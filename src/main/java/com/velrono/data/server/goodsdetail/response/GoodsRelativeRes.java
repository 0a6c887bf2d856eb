package com.velrono.data.server.goodsdetail.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.entity.GoodsGroupListBean;

import java.util.List;

/** Related goods of a goods group. */
public class GoodsRelativeRes extends BaseRes {
    /**
     * Two levels deep, data then list; either may be null when left out.
     */
    public GoodsRelativeInfo data;

    /** The goods groups related to a goods group. */
    public static class GoodsRelativeInfo {
        public List<GoodsGroupListBean> list;
    }
}
