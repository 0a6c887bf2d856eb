package com.velrono.data.server.coupon.entity;

/** A coupon. */
public class CouponDetail {
    /** 0: a discount rate (value 0.8 is 8折); otherwise an amount off (value) above conditionValue. */
    private int type;
    private double value;
    /**
     * An int, so the threshold carries no fractions, unlike value.
     */
    private int conditionValue;

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public int getConditionValue() {
        return conditionValue;
    }
}
