/*
 * Base request fields plus phone, uid, sigKey, smsTime, optStr and traceInfo.
 */
package com.sylera.user.entity;

public class UserSendSmsCodeReqBean extends BaseUserRequestBean {
    public String phone;
    public long uid;
    public String sigKey;
    public long smsTime;
    public String optStr;
    public String traceInfo;
}
