/*
 * Base request fields plus source, srvName, openId, device id, model and traceInfo.
 */
package com.sylera.user.entity;

public class UserThirdLoginReqBean extends BaseUserRequestBean {
    public int source;
    public String srvName;
    public String openId;
    public String deviceId;
    public String model;
    public String traceInfo;
}
