package com.lorlanex.android.service;

import android.app.Activity;
import android.content.Context;

/**
 * What the modules ask of the host app.
 */
public interface IAppService {

    /**
     * The implementation shows its toast through the main looper, so any thread may call this.
     */
    void handleException(Context context, Throwable throwable);

    /** Called after a login or a refreshed session has been saved. */
    void onLogin(Context context, long userId);

    /**
     * The channel this install reports as its registration source.
     */
    String getRegChannel(Context context);

    /** A stable id of this install. */
    String getClientId(Context context);

    /** Device and app description sent with third-party login. */
    String getClientInfo(Context context);

    void startMakeReceipt(Activity activity, Context context, String orderId, String orderCode,
                          String orderName, Double payMoney, Long goodsId, String title, String email);

    void startQQChat(Activity activity, String qq);

    String getWechatAppId(Context context);

    String getMiniProgramId(Context context);

    /** The live category last chosen in the live hall, or null. */
    String getLiveSecondCategoryId(Context context);

    /**
     * Takes no Context; the implementation writes through the application instance.
     */
    void saveLiveSecondCategoryId(int secondCategoryId);
}
