/*
 * Holder for the one-key phone request, filled only through setters: they set the outer envelope
 * (app, org, platform, time, sequence, signature) and a nested DataBean with the access token and
 * user. The class itself never reads these fields back.
 */
package com.sylera.user.entity;

/**
 * JSON body of the one-key "get phone number" request.
 */
public class GetMobileBean {
    private String appId;
    /**
     * orgId is a boxed Integer, so it stays null when left unset, while reqTime and reqSeq default
     * to 0.
     */
    private Integer orgId;
    private String platform;
    private long reqTime;
    private long reqSeq;
    private DataBean data;
    /**
     * The caller sets reqSign separately; nothing here computes it from the other fields.
     */
    private String reqSign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setReqSeq(long reqSeq) {
        this.reqSeq = reqSeq;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setReqSign(String reqSign) {
        this.reqSign = reqSign;
    }

    public static class DataBean {
        private String accessToken;
        private String optUser;
        private String appId;
        private String platform;

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setOptUser(String optUser) {
            this.optUser = optUser;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
