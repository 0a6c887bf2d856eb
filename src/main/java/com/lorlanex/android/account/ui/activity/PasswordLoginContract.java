/*
 * Declares the view and presenter halves of the password login screen: the view shows and hides a
 * loading indicator and receives either a user response or an error, while the presenter takes the
 * typed username and password to start a login.
 */
package com.lorlanex.android.account.ui.activity;

import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.BasePresenter;
import com.lorlanex.android.platform.BaseView;

/**
 * 密码登录页面的契约类
 */
public interface PasswordLoginContract {

    public interface View extends BaseView<Presenter> {
        /**
         * 登录成功回调
         *
         * @param response
         */
        void onLoginSuccess(UserResponseRes response);

        /**
         * 登录失败
         */
        void onLoginFailure(Throwable e);

        /**
         * 展示登录的 loadingView
         */
        void showLoading();

        /**
         * 隐藏登录 loadingView
         */
        void hideLoading();

    }

    public interface Presenter extends BasePresenter {
        /**
         * 登录
         *
         * @param username 用户输入的登录用户名
         * @param password 用户输入的密码
         */
        void login(String username, String password);
    }

}
