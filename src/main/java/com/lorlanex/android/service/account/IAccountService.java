package com.lorlanex.android.service.account;

import android.content.Context;

/**
 * The signed-in user's session, as the account module keeps it.
 */
public interface IAccountService {

    void notifyLoginStart();

    void notifyLoginEnd();

    boolean isLoggedIn();

    /** The session token sent with server requests. */
    String getPassport();

    String getMobile();

    String getSecInfo();

    String getSecToken();

    String getFaceUrl();

    boolean isMobileVerified();

    String getName();

    String getNickname();

    long getUserId();

    boolean isAutoLoginEnabled();

    /**
     * LoginInterceptor registers here for each held route and removes itself on onLoginEnd.
     */
    void addLoginInterceptorListener(LoginInterceptorListener listener);

    void removeLoginInterceptorListener(LoginInterceptorListener listener);

    /** Logs in again with what is stored and saves the fresh user. */
    void refreshUserInfo(Context context);

    /** Drops the stored user (logout). */
    void initUser(Context context);

    /**
     * Told when a login page opens and when it closes, whatever the outcome.
     */
    interface LoginInterceptorListener {
        /**
         * onLoginEnd must follow every opened login page, or a held route never completes.
         */
        void onLoginStart();

        void onLoginEnd();
    }
}
