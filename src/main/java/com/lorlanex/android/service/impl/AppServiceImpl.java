/*
 * Implements the host services on Android APIs: a private app_service preferences file for the
 * install id and the last live category, a main-thread toast for server error messages, the router
 * for the invoice screen and a view intent for chat. Fixed values answer the channel and the app
 * ids. The preference helper always goes through the application context, so any context a caller
 * passes reaches the same file.
 */
package com.lorlanex.android.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.service.IAppService;
import com.lorlanex.android.tiku.TikuApp;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.UUID;

/**
 * The host app's side of IAppService.
 */
public class AppServiceImpl implements IAppService {
    private static final String TAG = "AppService";
    private static final String PREF_NAME = "app_service";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_LIVE_SECOND_CATEGORY_ID = "live_second_category_id";
    private static final String REG_CHANNEL = "official";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Logs every error; a server message (HqException) is also shown as a toast. */
    @Override
    public void handleException(final Context context, Throwable throwable) {
        Log.w(TAG, "handleException", throwable);
        // After logging, it returns without a toast when there is no context, the error is not an
        // HqException or its message is empty.
        if (context == null || !(throwable instanceof HqException)
                || TextUtils.isEmpty(throwable.getMessage())) {
            return;
        }
        final String message = throwable.getMessage();
        // Posting to the main looper lets this be called from a worker thread; the toast uses the
        // application context rather than the passed one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLogin(Context context, long userId) {
        Log.i(TAG, "onLogin uid=" + userId);
    }

    @Override
    public String getRegChannel(Context context) {
        return REG_CHANNEL;
    }

    @Override
    public String getClientId(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        // Created on first request: a random UUID is stored and returned, and later calls read
        // that same value until the app's data is cleared.
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    @Override
    public String getClientInfo(Context context) {
        // Format clientId=<id>;model=<Build.MODEL>;os=android <release>, for example ending in
        // ";os=android 14".
        return "clientId=" + getClientId(context) + ";model=" + Build.MODEL
                + ";os=android " + Build.VERSION.RELEASE;
    }

    /** The invoice screen is not part of this program: the router answers not found. */
    @Override
    public void startMakeReceipt(Activity activity, Context context, String orderId, String orderCode,
                                 String orderName, Double payMoney, Long goodsId, String title, String email) {
        // The activity is preferred as the starting context; the plain context is used when it is
        // null.
        DefaultUriRequest request = new DefaultUriRequest(activity != null ? activity : context, "/makeReceipt")
                .putExtra("extra_order_id", orderId)
                .putExtra("extra_order_code", orderCode)
                .putExtra("extra_order_name", orderName)
                .putExtra("extra_title", title)
                .putExtra("extra_email", email);
        // The boxed amount and goods id are optional; a null one is left out of the request rather
        // than put as an extra.
        if (payMoney != null) {
            request.putExtra("extra_pay_money", payMoney);
        }
        if (goodsId != null) {
            request.putExtra("extra_goods_id", goodsId);
        }
        request.start();
    }

    /** Opens a chat with the given QQ number; throws when no app can take it. */
    @Override
    public void startQQChat(Activity activity, String qq) {
        // qq becomes the uin query value as given, with no encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        activity.startActivity(intent);
    }

    @Override
    public String getWechatAppId(Context context) {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getMiniProgramId(Context context) {
        return "YOUR_MINI_PROGRAM_ID";
    }

    @Override
    public String getLiveSecondCategoryId(Context context) {
        // Stored as a String though saved from an int, so 37 comes back as "37".
        return prefs(context).getString(KEY_LIVE_SECOND_CATEGORY_ID, null);
    }

    @Override
    public void saveLiveSecondCategoryId(int secondCategoryId) {
        // The method gets no context, so it uses the app instance; the id is written in decimal to
        // match the String that getLiveSecondCategoryId reads.
        prefs(TikuApp.getInstance()).edit()
                .putString(KEY_LIVE_SECOND_CATEGORY_ID, String.valueOf(secondCategoryId)).apply();
    }
}
