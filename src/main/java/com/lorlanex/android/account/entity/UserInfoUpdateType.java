package com.lorlanex.android.account.entity;

/**
 * Which profile value an update changes.
 */
public enum UserInfoUpdateType {
    /**
     * Sent to the server by name(), so renaming a constant changes the request.
     */
    NICK_NAME,
    FACE
}
