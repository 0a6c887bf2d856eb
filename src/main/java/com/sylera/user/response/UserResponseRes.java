package com.sylera.user.response;

import com.sylera.user.entity.MsgInfo;

/**
 * Answer of the login, register and token calls.
 */
public class UserResponseRes extends UserBaseRes {
    /**
     * Read this only after isSuccessful() is true.
     */
    public UserResponseData data;

    /**
     * The user returned by a successful login, register or token call.
     */
    public static class UserResponseData {
        public long uid;
        public String name;
        public String nickName;
        public String passport;
        public String mob;
        public String faceUrl;
        public boolean isMobileVerified;
        /** Device token for a later token login. */
        public String devToken;
        /** A message to show before going on; null for none. */
        public MsgInfo msginfo;
    }
}
