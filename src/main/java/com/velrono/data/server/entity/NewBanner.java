package com.velrono.data.server.entity;

/** A banner or ad picture with its link. */
public class NewBanner {
    /**
     * Either field may be null or empty.
     */
    public String pic;
    public String url;
    /** 1: the ad gets its own section on the home course page. */
    public int adBannerType;
}
