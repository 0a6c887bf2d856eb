package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.entity.OrderInfo;

/** An order with its payment state. */
public class OrderInfoRes extends BaseRes {
    public OrderInfo data;

    /** The request succeeded and the order is paid. */
    public boolean isPaySuccessful() {
        // Each level is checked for null first, so a partial answer returns false instead of
        // throwing.
        return isSuccessful() && data != null && data.orderInfo != null && data.orderInfo.payStatus == 1;
    }
}
