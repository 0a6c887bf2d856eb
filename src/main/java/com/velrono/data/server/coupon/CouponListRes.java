package com.velrono.data.server.coupon;

import com.lorlanex.android.platform.server.BaseRes;

/** A page of coupons. */
public class CouponListRes extends BaseRes {
}
