/*
 * Base request fields plus a single phone number.
 */
package com.sylera.user.entity;

public class UserCheckExistReqBean extends BaseUserRequestBean {
    public String phone;
}
