/*
 * getUserInfoDicList's answer. Gson fills the private data field, which is read through getData().
 */
package com.lorlanex.android.account.response;

import com.lorlanex.android.account.entity.UserInfoDicListBean;

public class UserInfoDicListRes extends BaseUserRes {
    private UserInfoDicListBean data;

    public UserInfoDicListBean getData() {
        return data;
    }
}
