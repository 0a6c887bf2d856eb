/*
 * Base request fields plus user id, device id and secInfo.
 */
package com.sylera.user.entity;

public class UserSecLoginReqBean extends BaseUserRequestBean {
    public long uid;
    public String deviceId;
    public String secInfo;
}
