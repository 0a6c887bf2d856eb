/*
 * Base request fields plus phone, sha1Pwd, SMS code, device data, chid, sortID and traceInfo; chid
 * defaults to 0.
 */
package com.sylera.user.entity;

public class UserRegisterReqBean extends BaseUserRequestBean {
    public String phone;
    public String sha1Pwd;
    public String smsCode;
    public String deviceId;
    public String deviceInfo;
    public String model;
    public int chid;
    public String sortID;
    public String traceInfo;
}
