/*
 * Wraps the phone-number auth SDK helper. init creates the helper with a token callback, loads the
 * SDK key from manifest metadata and records whether the environment is usable. startLogin then
 * installs the UI config and click listener and requests a token. Result codes arrive as JSON, are
 * parsed with fastjson and mapped to OneKeyLoginListener methods, while clicks on the auth page go
 * to OneKeyLoginViewClickListener. init must run before any other method that uses authHelper,
 * since that field stays null until then.
 */
package com.lorlanex.android.tiku.sso;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlanex.android.platform.base.Manifest;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.yy.android.educommon.log.YLog;

public class OneKeyLogin {

    /**
     * Optional; every callback checks it for null, so results are dropped while it is unset.
     */
    private OneKeyLoginListener loginListener;
    private OneKeyLoginViewClickListener viewClickListener;

    private PhoneNumberAuthHelper authHelper;

    private AuthUIConfig uiConfig;

    /**
     * Captured once in init and not refreshed afterwards.
     */
    private boolean envAvailable;
    private String phoneNumber;

    public void setLoginListener(OneKeyLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setViewClickListener(OneKeyLoginViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setUiConfig(AuthUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void init(Context context) {
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // the result carries the login token, so it is not written to the log
                YLog.info("OneKeyLogin", "onTokenSuccess");

                TokenRet token = null;
                // A parse failure is printed and leaves token null, which makes this callback do
                // nothing more.
                try {
                    token = JSON.parseObject(s, TokenRet.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (token != null) {
                    String code = token.getCode();
                    // Code 600000 passes the token on; 600001, 600002 and 600011 go to the cancel,
                    // failure and other-login callbacks; any other code goes to onFallback.
                    if (TextUtils.equals(code, "600000")) {
                        if (loginListener != null) {
                            loginListener.onTokenReceived(token.getToken());
                        }
                    } else if (TextUtils.equals(code, "600001")) {
                        if (loginListener != null) {
                            loginListener.onLoginCancelled();
                        }
                    } else if (TextUtils.equals(code, "600002")) {
                        if (loginListener != null) {
                            loginListener.onLoginFailed();
                        }
                    } else if (TextUtils.equals(code, "600011")) {
                        if (loginListener != null) {
                            loginListener.onOtherLoginRequested();
                        }
                    } else {
                        if (loginListener != null) {
                            loginListener.onFallback();
                        }
                    }
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Unlike the success path, this payload is logged in full.
                YLog.warn(this, "onTokenFailed: " + s);
                TokenRet token = null;
                try {
                    token = JSON.parseObject(s, TokenRet.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Code 700000 reports an auth-page failure and 700001 is ignored; any other code,
                // or a payload that cannot be parsed, falls back.
                if (token != null) {
                    String code = token.getCode();
                    if (TextUtils.equals(code, "700000")) {
                        if (loginListener != null) {
                            loginListener.onAuthPageFailed();
                        }
                    } else if (!TextUtils.equals(code, "700001")) {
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

        // The SDK key is read from the manifest meta-data entry named here and set before the
        // environment check below.
        authHelper.setAuthSDKInfo(Manifest.MetaData.getString(context, "ONE_KEY_LOGIN_SECRET"));
        envAvailable = authHelper.checkEnvAvailable();
        authHelper.setLoggerEnable(true);
    }

    public boolean isEnvAvailable() {
        return envAvailable;
    }

    /**
     * Clears previously registered custom XML and view configs, installs the click listener and
     * uiConfig, then asks for a login token with a 5000 ms timeout; the outcome arrives through
     * the TokenResultListener given in init.
     */
    public void startLogin(Context context) {
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject js) {
                YLog.info(this, "onClick: " + code + " " + (js != null ? js.toJSONString() : ""));

                // Without a click listener, clicks are only logged.
                if (viewClickListener == null) {
                    return;
                }

                // 700002 maps to the login-button callback and 700001 to close; other codes are
                // ignored.
                if (TextUtils.equals(code, "700002")) {
                    viewClickListener.onLoginClicked(phoneNumber);
                } else if (TextUtils.equals(code, "700001")) {
                    viewClickListener.onCloseClicked();
                }
            }
        });
        authHelper.setAuthUIConfig(uiConfig);

        int timeout = 5000;
        authHelper.getLoginToken(context, timeout);
    }

    public void hideLoading() {
        authHelper.hideLoginLoading();
    }

    public void closeLoginPage() {
        authHelper.quitLoginPage();
    }

    /**
     * Each method matches one result-code branch in init's token callbacks; onFallback covers
     * every code not matched there.
     */
    public interface OneKeyLoginListener {
        void onTokenReceived(String token);

        void onLoginCancelled();

        void onLoginFailed();

        void onOtherLoginRequested();

        void onAuthPageFailed();

        void onFallback();
    }

    public interface OneKeyLoginViewClickListener {
        void onLoginClicked(@Nullable String phoneNumber);

        void onCloseClicked();

    }
}
