package com.lorlanex.android.account.response;

/**
 * Answer of every login call: the user and session on success.
 */
public class UserResponseRes extends BaseUserRes {
    /**
     * Null data counts as a failed login in LoginResultHandleDelegate even when rCode is 0.
     */
    public UserResponseData data;

    public static class UserResponseData {
        public long uid;
        public String name;
        public String nickName;
        public String passport;
        public String mob;
        public String faceUrl;
        public String secInfo;
        public String secToken;
        /** Device token for a later token login. */
        public String token;
        public boolean isMobileVerified;
    }
}
