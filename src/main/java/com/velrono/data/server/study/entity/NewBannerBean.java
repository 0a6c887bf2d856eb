package com.velrono.data.server.study.entity;

/** The floating-window banner of the home course page. */
public class NewBannerBean {
    /**
     * Either field may be null; nothing here checks them.
     */
    public String pic;
    public String url;
}
