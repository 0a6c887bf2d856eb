/*
 * Base request fields plus user id, phone, SMS code and token.
 */
package com.sylera.user.entity;

public class UserBindPhoneReqBean extends BaseUserRequestBean {
    public long uid;
    public String phone;
    public String smsCode;
    public String token;
}
