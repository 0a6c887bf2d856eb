package com.lorlanex.android.account.entity;

/**
 * A user's profile as the server returns it.
 */
public class UserInfoResBean {
}
