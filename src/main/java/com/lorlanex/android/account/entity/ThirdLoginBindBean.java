package com.lorlanex.android.account.entity;

/**
 * A third-party account that the server wants bound to a user before it can log in.
 */
public class ThirdLoginBindBean {
    /**
     * Plain public fields. Any the server leaves out stay null.
     */
    public String openId;
    public String unionId;
    public String weChatName;
    public String weChatAvatarUrl;
}
