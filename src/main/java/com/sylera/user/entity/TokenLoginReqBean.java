/*
 * Base request fields plus user id, device token, device id and model.
 */
package com.sylera.user.entity;

public class TokenLoginReqBean extends BaseUserRequestBean {
    public long uid;
    public String devToken;
    public String deviceId;
    public String model;
}
