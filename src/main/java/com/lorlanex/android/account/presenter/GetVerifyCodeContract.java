/*
 * Pairs a verify-code presenter with its view: the presenter asks for a code for a mobile number,
 * type and key, and the view shows loading and then learns whether the code was sent or why it
 * failed.
 */
package com.lorlanex.android.account.presenter;

import com.lorlanex.android.platform.BasePresenter;
import com.lorlanex.android.platform.BaseView;

public interface GetVerifyCodeContract {
    interface Presenter extends BasePresenter {
        /**
         * 触发获取验证码信息并填充到view中
         * @param mobile
         * @param type
         * @param key
         */
        void requestVerifyCode(String mobile, long type, String key);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 验证码已经发送成功后处理
         */
        void onCodeSent();

        /**
         * 获取验证码失败
         * @param throwable
         */
        void onCodeError(Throwable throwable);

        /**
         * 显示loading
         */
        void showLoading();

        /**
         * 关闭loading
         */
        void hideLoading();

    }
}
