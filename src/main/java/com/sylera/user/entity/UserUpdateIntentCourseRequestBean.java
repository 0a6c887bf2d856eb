/*
 * Base request fields plus user id, token and sortId.
 */
package com.sylera.user.entity;

public class UserUpdateIntentCourseRequestBean extends BaseUserRequestBean {
    public long uid;
    public String token;
    public String sortId;
}
