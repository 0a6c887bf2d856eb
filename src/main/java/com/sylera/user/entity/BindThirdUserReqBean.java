/*
 * Base request fields plus user id, token, third-party ids and extra info.
 */
package com.sylera.user.entity;

import java.util.List;

public class BindThirdUserReqBean extends BaseUserRequestBean {
    public String token;
    public long uid;
    public List<ThirdOpenIdBean> thirdOpenid;
    public ThirdAddInfoBean thirdAddInfo;
}
