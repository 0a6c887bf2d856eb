/*
 * Plain holder of the logged-in user's fields. UserInfoUtils.toUser fills it from a login answer,
 * and UserStore keeps it in memory and persists it as JSON.
 */
package com.lorlanex.android.account.entity;

/**
 * The logged-in user as the account module stores it. An empty User (no passport) means logged
 * out.
 */
public class User {
    /**
     * UserStore saves this object with Gson, which writes each field under its own name. Renaming
     * a field here leaves its previously saved value unread on the next load.
     */
    private long id;
    private String name;
    private String nickName;
    private String passport;
    private String mob;
    /**
     * Receives the login answer's faceUrl.
     */
    private String face;
    private String secInfo;
    private String secToken;
    /** Hash of the password, kept for silent re-login by name; never the password itself. */
    private String sec;
    /**
     * Copied from the answer's isMobileVerified flag; false on a new User.
     */
    private boolean mobileVerified;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSecInfo() {
        return secInfo;
    }

    public void setSecInfo(String secInfo) {
        this.secInfo = secInfo;
    }

    public String getSecToken() {
        return secToken;
    }

    public void setSecToken(String secToken) {
        this.secToken = secToken;
    }

    /**
     * toUser never sets this. LoginResultHandleDelegate fills it only when a password was typed,
     * so users from token, third-party or one-key login keep null here.
     */
    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }
}
