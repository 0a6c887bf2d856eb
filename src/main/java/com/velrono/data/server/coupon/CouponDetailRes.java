/*
 * Wraps a single CouponDetail in a BaseRes answer; data stays null unless the body carried it.
 */
package com.velrono.data.server.coupon;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.coupon.entity.CouponDetail;

/** One coupon. */
public class CouponDetailRes extends BaseRes {
    private CouponDetail data;

    public CouponDetail getData() {
        return data;
    }
}
