package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The specifications of a goods group. */
public class GoodsGroupMultiSpecificationBeanRes extends BaseRes {
    /**
     * data is a single object, not a list, and is null until filled.
     */
    public DataBean data;

    /** The specifications (child goods) a goods group offers. */
    public static class DataBean {
    }
}
