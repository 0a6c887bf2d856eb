/*
 * Wraps the phone-number auth helper for one-tap login. init creates the helper with a token
 * listener, sets the SDK info and caches whether the environment supports one-tap login. login
 * then shows the auth page with the configured UI and requests a token. Result codes from the
 * helper are mapped to OneKeyLoginListener calls, and clicks on the page's buttons to
 * OneKeyLoginViewClickListener calls. init must run before login, quitLoginPage or hideLoading,
 * since init is what assigns authHelper; setAuthUIConfig must come before login, which applies the
 * config.
 */
package com.lorlanex.android.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lorlanex.android.platform.exception.ErrorReport;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.yy.android.educommon.log.YLog;

/**
 * 一键登录封装类
 */

public class OneKeyLogin {
    private static final String TAG = "OneKeyLogin";

    private String token;

    private PhoneNumberAuthHelper authHelper;
    private AuthUIConfig authUIConfig;

    /**
     * False until init runs, then the result of the helper's environment check taken once at init;
     * it is not rechecked later.
     */
    private boolean envAvailable;

    private OneKeyLoginListener loginListener;
    private OneKeyLoginViewClickListener viewClickListener;

    public void setLoginListener(OneKeyLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public boolean isEnvAvailable() {
        return this.envAvailable;
    }

    public void quitLoginPage() {
        authHelper.quitLoginPage();
    }

    public void setViewClickListener(OneKeyLoginViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * 拉起授权页
     *
     * @param context
     */
    public void login(Context context) {
        // Clears view configs left by an earlier call before the page is set up again.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // 负责登录页的登录和第三方登录
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonStr) {
                // Without a view click listener every click is dropped; with one, code 700002 goes
                // to onLoginClick and 700001 to onOtherLoginClick, and other codes are ignored.
                if (viewClickListener == null) {
                    return;
                }
                if (TextUtils.equals(code, "700002")) {
                    viewClickListener.onLoginClick(token);
                } else if (TextUtils.equals(code, "700001")) {
                    viewClickListener.onOtherLoginClick();
                }
            }
        });
        // The config from setAuthUIConfig is applied here, just before the token request; a later
        // setAuthUIConfig call takes effect only on the next login.
        authHelper.setAuthUIConfig(authUIConfig);
        authHelper.getLoginToken(context, 5000);
    }

    public void setAuthUIConfig(AuthUIConfig authUIConfig) {
        this.authUIConfig = authUIConfig;
    }

    /**
     * @param context
     */
    public void init(Context context) {
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                YLog.info(TAG, "onTokenSuccess");
                // If the reply cannot be parsed, tokenRet stays null and no listener method is
                // called for this success callback.
                TokenRet tokenRet = null;
                try {
                    tokenRet = JSON.parseObject(s, TokenRet.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tokenRet != null) {
                    String resultCode = tokenRet.getCode();
                    // Maps the code to one callback: 600000 passes the token to onLoginSuccess,
                    // and 600001 calls onSimNotReady without an error report. 600002 and 600011
                    // are reported and call onVerificationNeeded and onUnknownError; any other
                    // code is reported and falls back.
                    if (TextUtils.equals("600000", resultCode)) {
                        if (loginListener != null) {
                            loginListener.onLoginSuccess(tokenRet.getToken());
                        }
                    } else if (TextUtils.equals("600001", resultCode)) {
                        if (loginListener != null) {
                            loginListener.onSimNotReady();
                        }
                    } else if (TextUtils.equals("600002", resultCode)) {
                        ErrorReport.report(new Exception("OneKeyLogin failure", new Exception(resultCode)));
                        if (loginListener != null) {
                            loginListener.onVerificationNeeded();
                        }
                    } else if (TextUtils.equals("600011", resultCode)) {
                        ErrorReport.report(new Exception("OneKeyLogin failure", new Exception(resultCode)));
                        if (loginListener != null) {
                            loginListener.onUnknownError();
                        }
                    } else {
                        ErrorReport.report(new Exception("OneKeyLogin failure", new Exception(resultCode)));
                        if (loginListener != null) {
                            loginListener.onFallback();
                        }
                    }
                }
            }

            @Override
            public void onTokenFailed(String s) {
                YLog.error(this, "onTokenFailed: " + s);
                TokenRet tokenRet = null;
                try {
                    tokenRet = JSON.parseObject(s, TokenRet.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the success path, an unparseable reply still calls onFallback, though
                // nothing is reported in that case.
                if (tokenRet != null) {
                    String resultCode = tokenRet.getCode();
                    ErrorReport.report(new Exception("OneKeyLogin failure", new Exception(resultCode)));
                    // Codes 700000, 700001 and 600017 count as a user cancel and every other code
                    // as a fallback; 700001 is also the click code routed to onOtherLoginClick in
                    // login.
                    if (TextUtils.equals("700000", resultCode) || TextUtils.equals("700001", resultCode) || TextUtils.equals("600017", resultCode)) {
                        if (loginListener != null) {
                            loginListener.onCancel();
                        }
                    } else {
                        if (loginListener != null) {
                            loginListener.onFallback();
                        }
                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onFallback();
                    }
                }
            }
        });
        authHelper.setAuthSDKInfo(AccountConfig.getInstance().getAuthSdkInfo());
        envAvailable = authHelper.checkEnvAvailable();
        authHelper.setLoggerEnable(true);
    }

    public void hideLoading() {
        authHelper.hideLoginLoading();
    }

    /**
     * Receives the outcome of a token request; each call comes from one result code in the token
     * listener set up in init, and none is made while no listener is set.
     */
    public interface OneKeyLoginListener {
        /**
         * 一键登录成功
         *
         * @param token
         */
        void onLoginSuccess(String token);

        /**
         * 一键登录失败
         */
        void onFallback();

        void onSimNotReady();

        void onVerificationNeeded();

        void onUnknownError();

        /**
         * 用户取消了一键登录
         */
        void onCancel();
    }

    /**
     * Receives clicks from the auth page buttons, mapped from the click codes handled in login.
     */
    public interface OneKeyLoginViewClickListener {
        /**
         * 一键登录界面的登录按钮的点击回调
         *
         * @param token
         */
        void onLoginClick(@Nullable String token);

        /**
         * 一键登录界面的切换其他登录方式按钮的点击回调
         */
        void onOtherLoginClick();
    }
}
