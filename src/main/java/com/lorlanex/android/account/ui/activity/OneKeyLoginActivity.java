/*
 * Runs a one-tap phone-number login: startOneKeyLogin builds a fresh OneKeyLogin, checks that the
 * device can use it, styles its authorization page, registers result and click listeners, then
 * calls login. A token from the SDK is exchanged for a user through the account API on an IO
 * thread. The response goes to the LoginResultHandleDelegate created in onCreate, so
 * startOneKeyLogin must run after onCreate. Failures, verification requests, fallbacks, unknown
 * errors and the other-login link all close the SDK page and then open the ordinary login page,
 * unless AccountConfig says login is handled externally; cancel and SIM-not-ready only dismiss the
 * progress dialog.
 */
package com.lorlanex.android.account.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lorlanex.android.account.AccountConfig;
import com.lorlanex.android.account.OneKeyLogin;
import com.lorlanex.android.account.R;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneKeyLoginActivity extends BaseLoginActivity {

    /**
     * Created and attached in onCreate, and used by the token exchange's onNext for every
     * successful response, so it is still null if startOneKeyLogin runs before onCreate.
     */
    private LoginResultHandleDelegate resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultHandler = LoginResultHandleDelegate.create(this, false);
        resultHandler.attach();
    }

    /**
     * Each call builds and configures a new OneKeyLogin, and the listener callbacks capture this
     * local instance, so the page they close is the one this call opened.
     */
    public void startOneKeyLogin() {
        OneKeyLogin oneKeyLogin = new OneKeyLogin();
        oneKeyLogin.init(getApplicationContext());
        // When one-tap login is unavailable the method returns before the progress dialog is
        // shown, so nothing needs dismissing here; the plain login page opens instead unless login
        // is handled externally.
        if (!oneKeyLogin.isEnvAvailable()) {
            YLog.info(this, "oneKeyLogin no Support:");
            if (!AccountConfig.getInstance().isLoginHandledExternally()) {
                AppRouter.openLoginPage(this.getApplicationContext());
            }
            return;
        }

        // This dialog is dismissed by the verification, fallback, cancel, SIM-not-ready and
        // unknown-error callbacks.
        ProgressDialogUtil.show(this);

        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Sensor portrait is the default; only on exactly API 26 (Android 8.0, not 8.1) does the
        // page take the orientation of the activity beneath it instead.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // The privacy checkbox starts visible and unchecked, and the slogan is hidden. The logo,
        // button background, return icon and animations are given as resource-name strings, so
        // renaming those resources is not caught at compile time.
        oneKeyLogin.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户服务协议》", AccountConfig.getInstance().getUserAgreementUrl())
                .setAppPrivacyTwo("《隐私政策》", AccountConfig.getInstance().getPrivacyPolicyUrl())
                .setAppPrivacyColor(Color.parseColor("#FF000022"), getResources().getColor(R.color.primary_blue))
                // 协议文字
                .setPrivacyEnd("并使用本机号码登录")
                // 设置协议之前运营商一键登录文案
                .setPrivacyBefore("登录代表您同意")
                // 隐私条款默认状态
                .setPrivacyState(false)
                // 显示勾选框
                .setCheckboxHidden(false)
                // 切换其它方式文字颜色
                .setSwitchAccTextColor(getResources().getColor(R.color.primary_blue))
                // 修改授权页按钮的文字
                .setLogBtnText("本机号码一键登录")
                //设置授权页状态栏颜色
                .setStatusBarColor(Color.TRANSPARENT)
                //设置授权页状态栏内容文字颜色模式
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                //设置授权页nav栏背景色
                .setNavColor(Color.WHITE)
                // 设置授权页nav栏返回控件图标
                .setNavReturnImgPath("h5_close_icon")
                // 设置nav栏文字
                .setNavText(null)
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                // 设置网页授权页nav栏背景色
                .setWebNavColor(Color.WHITE)
                // 设置网页授权页Nav栏字体颜色模式
                .setLightColor(true)
                // 授权页启动动画
                .setAuthPageActIn("push_up_in", "push_down_out")
                // 授权页退出动画
                .setAuthPageActOut("push_up_in", "push_down_out")
                // 修改协议的前缀和后缀
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                // 其他登录方式文字
                .setSwitchAccText("其他登录方式")
                // 修改授权页logo
                .setLogoHeight(116)
                .setLogoWidth(239)
                // 隐藏运营商slogan
                .setSloganHidden(true)
                .setLogoImgPath("account_logo_one_key_login")
                .setLogBtnBackgroundPath("account_btn_bg_one_key_login")
                .setScreenOrientation(orientation)
                .create());
        // Every outcome except onCancel and onSimNotReady closes the authorization page; the
        // success branch closes it only once the token exchange has produced a result or an error.
        oneKeyLogin.setLoginListener(new OneKeyLogin.OneKeyLoginListener() {
            @Override
            public void onLoginSuccess(String token) {
                // Exchanges the one-tap token plus this app's client id for a user response; the
                // request subscribes on an IO thread and results arrive on the main thread, so the
                // UI calls below are allowed.
                AccountRepoFactory.getInstance().getUserApi().oneKeyLogin(token,ServiceFactory.getAppService().getClientId(getApplicationContext())).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "onError: ", e);
                        // On a failed exchange the SDK's own loading view is hidden and its page
                        // closed before falling back, so the user is not left on a page that
                        // cannot finish.
                        oneKeyLogin.hideLoading();
                        oneKeyLogin.quitLoginPage();
                        if (!AccountConfig.getInstance().isLoginHandledExternally()) {
                            AppRouter.openLoginPage(OneKeyLoginActivity.this.getApplicationContext());
                        }
                    }

                    @Override
                    public void onNext(UserResponseRes userResponseRes) {
                        // The result is handled before the SDK page is closed, so the delegate
                        // acts while the authorization page is still on top.
                        resultHandler.handleResult(userResponseRes);
                        oneKeyLogin.hideLoading();
                        oneKeyLogin.quitLoginPage();
                    }
                });
            }

            @Override
            public void onVerificationNeeded() {
                // Same exit as onFallback and onUnknownError: dismiss the dialog, close the page,
                // and open the normal login page unless login is handled externally.
                ProgressDialogUtil.dismiss();
                oneKeyLogin.quitLoginPage();
                if (!AccountConfig.getInstance().isLoginHandledExternally()) {
                    AppRouter.openLoginPage(OneKeyLoginActivity.this.getApplicationContext());
                }
            }

            @Override
            public void onFallback() {
                ProgressDialogUtil.dismiss();
                oneKeyLogin.quitLoginPage();
                if (!AccountConfig.getInstance().isLoginHandledExternally()) {
                    AppRouter.openLoginPage(OneKeyLoginActivity.this.getApplicationContext());
                }
            }

            @Override
            public void onCancel() {
                // Cancel keeps the user where they are: only the progress dialog goes away, and no
                // other login page opens.
                ProgressDialogUtil.dismiss();
            }

            @Override
            public void onSimNotReady() {
                ProgressDialogUtil.dismiss();
            }

            @Override
            public void onUnknownError() {
                ProgressDialogUtil.dismiss();
                oneKeyLogin.quitLoginPage();
                if (!AccountConfig.getInstance().isLoginHandledExternally()) {
                    AppRouter.openLoginPage(OneKeyLoginActivity.this.getApplicationContext());
                }
            }
        });
        oneKeyLogin.setViewClickListener(new OneKeyLogin.OneKeyLoginViewClickListener() {
            @Override
            public void onLoginClick(String name) {

            }

            @Override
            public void onOtherLoginClick() {
                // Choosing another method closes the one-tap page first, then opens the ordinary
                // login page unless the host handles login itself.
                oneKeyLogin.quitLoginPage();
                if (!AccountConfig.getInstance().isLoginHandledExternally()) {
                    AppRouter.openLoginPage(OneKeyLoginActivity.this.getApplicationContext());
                }
            }
        });
        // Called last, after the UI config and both listeners are set, so the page opens fully
        // styled and every outcome already has a handler.
        oneKeyLogin.login(this);
    }
}
