/*
 * Base request fields plus user id, token, nickname and face url.
 */
package com.sylera.user.entity;

public class UserUpdateInfoRequestBean extends BaseUserRequestBean {
    public long uid;
    public String token;
    public String nickName;
    public String faceUrl;
}
