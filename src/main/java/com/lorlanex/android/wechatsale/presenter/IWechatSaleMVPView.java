package com.lorlanex.android.wechatsale.presenter;

import com.velrono.data.server.wechatsale.entity.WechatSaleBean;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;
import com.lorlanex.android.platform.mvp.MvpView;

/**
 * A view that binds the user to a course assistant ("course assist") and shows it.
 */
public interface IWechatSaleMVPView extends MvpView {

    /** The view needs an assistant bound now. */
    void onWechatSaleRequired();

    /**
     * The assistant to display. WechatSalePresenter reports binding only through the two callbacks
     * below.
     */
    void onWechatSaleBean(WechatSaleBean wechatSaleBean);

    /**
     * @param code the response's status code
     */
    void onBindCourseAssistSuccess(BindWechatSaleRes.BindWechatSaleBean bindWechatSaleBean, int code);

    /**
     * @param isNetworkError true when the request itself failed, false when the server refused
     */
    void onBindCourseAssistFailure(boolean isNetworkError, Throwable throwable);
}
