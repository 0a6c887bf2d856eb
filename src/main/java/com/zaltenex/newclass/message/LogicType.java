package com.zaltenex.newclass.message;

/**
 * App-wide events carried by LogicMessage over EventBus.
 */
public enum LogicType {
    /** The session was dropped (logout). */
    ON_LOGOT,
    /** The stored user was saved anew (login or refresh). */
    ON_USER_INFO_CHANGED,
    /**
     * Receivers match on the constant itself, so renaming one breaks every receiver that compares
     * against it.
     */
    ON_REFRESH_LIVE_SUBSCRIBE_STATE,
    ON_SUBSCRIBE_LIVE_SUCCESS_DIALOG_CLOSE,
    ON_REFRESH_USER_CREDIT,
    ON_BUY_GOODS,
    ON_JUMP_KFHELPER
}
