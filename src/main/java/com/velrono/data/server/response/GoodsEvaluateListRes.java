package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** A page of evaluations of a goods group. */
public class GoodsEvaluateListRes extends BaseRes {
    /**
     * The evaluations are public, in the order filled, and the list is null until then.
     */
    public List<DataBean> data;

    /** One evaluation of a goods group. */
    public static class DataBean {
    }
}
