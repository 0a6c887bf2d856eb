package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * The signed-in user as the app keeps it.
 */
public class User implements Serializable {
    /**
     * A boxed Long, so Id may be null before a user is set.
     */
    public Long Id;
    public String Name;
    public String Passport;
    public boolean IsMobileVerified;
    public long lastLoginTime;
}
