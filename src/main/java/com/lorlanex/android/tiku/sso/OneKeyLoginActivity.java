/*
 * Runs the one-tap phone login. startOneKeyLogin shows a progress dialog, initialises OneKeyLogin
 * and returns quietly when the environment is unusable; otherwise it configures the auth page and
 * listeners and starts the token request. A received token is exchanged for a user through
 * loginByAccessToken on an IO thread, and the response is passed to
 * BaseLoginActivity.handleLoginResponse on the main thread, after which the auth page is closed.
 */
package com.lorlanex.android.tiku.sso;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.sylera.user.UserDataApiFactory;
import com.sylera.user.response.UserResponseRes;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneKeyLoginActivity extends BaseLoginActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void startOneKeyLogin() {
        // Shown before init so progress is visible during the environment check; the
        // unusable-environment exit and the cancel, failure, fallback and other-login callbacks
        // dismiss it.
        ProgressDialogUtil.show(this);
        final OneKeyLogin oneKeyLogin = new OneKeyLogin();
        oneKeyLogin.init(this);
        // 取号前，先检查当前环境是否可用
        if (!oneKeyLogin.isEnvAvailable()) {
            ProgressDialogUtil.dismiss();
            return;
        }

        // Portrait by default; on API 26 exactly, the auth page instead takes the orientation of
        // the activity behind it.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Two privacy links take their URLs from string resources, privacy state is set to true
        // with the checkbox visible, and the logo and button images are given by resource name
        // strings.
        AuthUIConfig uiConfig = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户服务协议》", getString(R.string.user_protocol_url))
                .setAppPrivacyTwo("《隐私政策》", getString(R.string.private_protocol_url))
                .setAppPrivacyColor(Color.parseColor("#FF000022"),
                        Color.parseColor("#FF6C97ED"))
                .setPrivacyEnd("并使用本机号码登录")
                .setPrivacyBefore("登录代表您同意")
                .setPrivacyState(true)
                .setCheckboxHidden(false)
                .setSwitchAccTextColor(Color.parseColor("#FF6C97ED"))
                .setLogBtnText("本机号码一键登录")
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                .setNavColor(Color.WHITE)
                .setNavReturnImgPath("h5_close_icon")
                .setNavText(null)
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setWebNavColor(Color.WHITE)
                .setLightColor(true)
                .setAuthPageActIn("push_up_in", "push_down_out")
                .setAuthPageActOut("push_up_in", "push_down_out")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setSwitchAccText("其他登录方式")
                .setLogoHeight(116)
                .setLogoWidth(239)
                .setSloganHidden(true)
                .setLogoImgPath("logo_one_key_login")
                .setLogBtnBackgroundPath("btn_bg_one_key_login")
                .setScreenOrientation(screenOrientation)
                .create();

        oneKeyLogin.setUiConfig(uiConfig);
        oneKeyLogin.setLoginListener(new OneKeyLogin.OneKeyLoginListener() {
            @Override
            public void onTokenReceived(String token) {
                // Exchanges the SDK token and the channel id for a user response; the request runs
                // on an IO thread and results come back on the main thread.
                UserDataApiFactory.getInstance()
                        .getUserApi()
                        .loginByAccessToken(token, ChannelUtils.getChid(getApplicationContext()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserResponseRes>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the SDK loading indicator and auth page are closed
                                // without a message.
                                YLog.error(this, "onError: ", e);
                                oneKeyLogin.hideLoading();
                                oneKeyLogin.closeLoginPage();
                            }

                            @Override
                            public void onNext(UserResponseRes response) {
                                handleResponse(response);
                            }

                            public void handleResponse(UserResponseRes response) {
                                // The base class handles the response first; the loading indicator
                                // and auth page are then closed whatever the outcome.
                                handleLoginResponse(response);
                                oneKeyLogin.hideLoading();
                                oneKeyLogin.closeLoginPage();
                            }
                        });
            }

            @Override
            public void onLoginCancelled() {
                ProgressDialogUtil.dismiss();
            }

            @Override
            public void onLoginFailed() {
                ProgressDialogUtil.dismiss();
                oneKeyLogin.closeLoginPage();
            }

            @Override
            public void onAuthPageFailed() {

            }

            @Override
            public void onFallback() {
                ProgressDialogUtil.dismiss();
                oneKeyLogin.closeLoginPage();
            }

            @Override
            public void onOtherLoginRequested() {
                ProgressDialogUtil.dismiss();
                oneKeyLogin.closeLoginPage();
            }
        });
        oneKeyLogin.setViewClickListener(new OneKeyLogin.OneKeyLoginViewClickListener() {
            @Override
            public void onLoginClicked(String phoneNumber) {

            }

            @Override
            public void onCloseClicked() {
                oneKeyLogin.closeLoginPage();
            }
        });
        // uiConfig must be set before this call because startLogin installs it at once; the
        // listeners are consulted only when results arrive.
        oneKeyLogin.startLogin(this);
    }
}
