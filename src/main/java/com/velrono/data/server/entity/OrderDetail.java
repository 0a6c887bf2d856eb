package com.velrono.data.server.entity;

/** Order detail; the pay-success screen shows its name. */
public class OrderDetail {
    /**
     * The only field read here; it is null when the answer leaves it out.
     */
    public String name;
}
