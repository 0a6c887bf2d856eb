package com.velrono.data.server.entity;

/** A second category shown as a tab of the live hall. */
public class SecondCategoryWindowBean {
    /**
     * An int here, while the live-hall queries send the id as a string.
     */
    public int secondCategoryId;
    public String secondCategoryName;
}
