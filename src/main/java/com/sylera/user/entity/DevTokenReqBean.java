/*
 * Base request fields plus user id, token, device id and model.
 */
package com.sylera.user.entity;

public class DevTokenReqBean extends BaseUserRequestBean {
    public long uid;
    public String token;
    public String deviceId;
    public String model;
}
