package com.velrono.data.server.entity;

/** An order with its goods group info, as the pay-success check reads it. */
public class OrderInfo {
    /**
     * Check for null before reading payStatus; any value other than 1 means unpaid.
     */
    public OrderBean orderInfo;
    private long pintuanId;
    private CartGroupInfo.GroupInfoBean groupInfo;

    public long getPintuanId() {
        return pintuanId;
    }

    public CartGroupInfo.GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public static class OrderBean {
        public long id;
        public String name;
        /** 1 once the order is paid. */
        public int payStatus;
    }
}
