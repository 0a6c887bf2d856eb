package com.sylera.user.entity;

/**
 * Login by password (sha1Pwd) or by SMS code (smsReg 1).
 */
public class UserLoginReqBean extends BaseUserRequestBean {
    public String uinfo;
    public String sha1Pwd;
    public String smsCode;
    public String deviceId;
    public String deviceInfo;
    public String model;
    public String traceInfo;
    /**
     * Set to 1 for login by SMS code.
     */
    public int smsReg;
    public int chid;
}
