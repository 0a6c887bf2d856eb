/*
 * Base request fields plus user id, device id and secToken.
 */
package com.sylera.user.entity;

public class UserAuthSecTokenReqBean extends BaseUserRequestBean {
    public long uid;
    public String deviceId;
    public String secToken;
}
