/*
 * getUserInfo's answer: the common rCode and rMsg, plus the profile.
 */
package com.lorlanex.android.account.response;

import com.lorlanex.android.account.entity.UserInfoResBean;

public class UserInfoBeanResponse extends BaseUserRes {
    public UserInfoResBean data;
}
