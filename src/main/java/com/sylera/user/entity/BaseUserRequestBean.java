package com.sylera.user.entity;

/**
 * Fields every user-centre request carries; the request is sent as its JSON (reqData).
 */
public class BaseUserRequestBean {
    public String appid;
    public String platform;
    /**
     * Boxed, so it may be null, unlike reqSeq and uTime.
     */
    public Long orgid;
    public String appVer;
    public long reqSeq;
    public long uTime;
}
