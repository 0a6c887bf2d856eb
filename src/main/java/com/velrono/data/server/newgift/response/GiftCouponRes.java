/*
 * Carries the coupons of the new-user gift as a list of coupon details, exposed only through
 * getData.
 */
package com.velrono.data.server.newgift.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.coupon.entity.CouponDetail;
import java.util.List;

/** The coupons of the new-user gift. */
public class GiftCouponRes extends BaseRes {
    private List<CouponDetail> data;

    public List<CouponDetail> getData() {
        return data;
    }
}
