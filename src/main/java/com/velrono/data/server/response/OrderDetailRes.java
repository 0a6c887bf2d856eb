package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.entity.OrderDetail;

/** The detail of an order. */
public class OrderDetailRes extends BaseRes {
    /**
     * The order detail is public and null until filled, so check it before use.
     */
    public OrderDetail data;
}
