/*
 * Signs a user in through WeChat OAuth and then through the app's own third-party login API.
 * loginWithCode runs on an IO thread: it trades the authorization code for an access token, keeps
 * openid and unionid in fields, and fetches the WeChat profile. Back on the main thread it stores
 * the nickname and avatar URL and calls login(true). login sends the stored ids to
 * IUserApi.thirdLogin and turns the answer into a listener callback: success, bind required or
 * failure. login reads fields that loginWithCode fills, so login(false) only has an openId after
 * an earlier code exchange.
 */
package com.lorlanex.android.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.android.hqdns.OkHttpHelper;
import com.lorlanex.android.account.entity.ThirdLoginBindBean;
import com.lorlanex.android.account.repo.IUserApi;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WeChatLoginHelper {

    public static final int DEFAULT_LOGIN_TYPE = 5;
    /**
     * login answers this code with onBindRequired, carrying the stored WeChat identity, instead of
     * calling onLoginFailed.
     */
    public static final int BIND_REQUIRED_CODE = 217; // 第三方账号需绑定

    private Context context;
    private OnWeChatLoginListener listener;

    private String appId;
    private String appSecret;

    /**
     * Filled from the token response inside loginWithCode on an IO thread and read later by login
     * on the main thread; null until a code exchange has parsed them.
     */
    private String openId;
    private String unionId;
    /**
     * Set from the profile response and passed on only in the bind-required case; if that parse
     * fails they stay unset or keep earlier values.
     */
    private String weChatName;
    private String weChatAvatarUrl;

    private IUserApi userApi;

    public WeChatLoginHelper(Context context, IUserApi userApi, String appId, String appSecret, OnWeChatLoginListener listener) {
        this.context = context;
        this.listener = listener;
        this.appId = appId;
        this.appSecret = appSecret;
        this.userApi = userApi;
    }

    /**
     * Nothing runs until the subscribe at the end. subscribeOn(io) keeps both blocking OkHttp
     * execute() calls off the main thread, and observeOn moves result handling and listener calls
     * onto the main thread.
     */
    public void loginWithCode(String code) {
        OkHttpClient okHttpClient = OkHttpHelper.getOkHttpClient();

        final Observable accessTokenOb = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String getAuthTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                        + appId + "&secret=" + appSecret + "&code="
                        + code + "&grant_type=authorization_code";
                Request request = new Request.Builder()
                        .get()
                        .url(getAuthTokenUrl)
                        .build();
                try {
                    // execute() blocks; an IO error or a missing body is caught here and becomes
                    // onError, which ends in onLoginFailed(null).
                    String accessTokenRes = okHttpClient.newCall(request).execute().body().string();
                    subscriber.onNext(accessTokenRes);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    YLog.error(this, "get oauth2 error " + e);
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String accessTokenRes) {
                try {
                    if (!TextUtils.isEmpty(accessTokenRes)) {
                        JSONObject jsonObject = new JSONObject(accessTokenRes);
                        // getString throws when a key is absent, for example in an error reply
                        // without access_token, so such replies take the catch and fail the login
                        // instead of continuing with empty ids.
                        String accessToken = jsonObject.getString("access_token");
                        String openId = jsonObject.getString("openid");
                        String unionId = jsonObject.getString("unionid");
                        // The ids are saved before the profile call so login can still use them if
                        // the profile reply later turns out empty or malformed.
                        WeChatLoginHelper.this.openId = openId;
                        WeChatLoginHelper.this.unionId = unionId;
                        String urlGetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token="
                                + accessToken + "&openid=" + openId;
                        Request request = new Request.Builder()
                                .get()
                                .url(urlGetUserInfo)
                                .build();
                        Call userInfoCall = okHttpClient.newCall(request);
                        String userInfoRes = userInfoCall.execute().body().string();
                        return Observable.just(userInfoRes);
                    }
                } catch (Exception e) {
                    YLog.error(this, "get userinfo error " + e);
                    return Observable.error(e);
                }
                // An empty token reply emits a null item, which onNext skips, so no listener
                // callback fires in that case.
                return Observable.just(null);
            }
        });

        Observable loginOb = accessTokenOb.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        loginOb.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reached by network errors from both requests and by token parsing errors.
                YLog.error(this, "get token error " + e);
                if (listener != null) {
                    listener.onLoginFailed(null);
                }
            }

            @Override
            public void onNext(String userInfoRes) {
                // A missing nickname or avatar is only logged; login still runs with the ids
                // already stored.
                if (!TextUtils.isEmpty(userInfoRes)) {
                    try {
                        JSONObject userInfoObj = new JSONObject(userInfoRes);
                        WeChatLoginHelper.this.weChatName = userInfoObj.getString("nickname");
                        WeChatLoginHelper.this.weChatAvatarUrl = userInfoObj.getString("headimgurl");
                    } catch (Exception ex) {
                        YLog.error(this, "get user info empty" + ex);
                    }

                    login(true);
                }
            }
        });
    }

    /**
     * Callbacks arrive on the main thread because both chains observe on it; onLoginSuccess also
     * receives the stored unionId.
     */
    public interface OnWeChatLoginListener {
        void onLoginSuccess(UserResponseRes res, String unionId);
        /** res is null when no answer came (network or server error). */
        void onLoginFailed(UserResponseRes res);
        void onBindRequired(ThirdLoginBindBean bindInfo);
    }

    /**
     * isWeChatLogin picks what is sent: true sends type 8, "wechat" and unionId; false sends type
     * 9, appId and openId.
     */
    public void login(boolean isWeChatLogin) {
        int type;
        String thirdType;
        String authCode;
        if (isWeChatLogin) {
            type = 8;
            thirdType = "wechat";
            authCode = unionId;
        } else {
            type = 9;
            thirdType = appId;
            authCode = openId;
        }
        // The first subscribeOn puts the API subscription on an IO thread; the later
        // subscribeOn(mainThread) only decides where the empty doOnSubscribe action runs, and
        // observeOn delivers the answer on the main thread.
        userApi.thirdLogin(type, thirdType, authCode, ServiceFactory.getAppService().getClientInfo(context))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onLoginFailed(null);
                        }
                    }

                    @Override
                    public void onNext(UserResponseRes userResponse) {
                        // A non-successful answer splits on rCode: BIND_REQUIRED_CODE builds a
                        // bind bean from the four stored WeChat fields, and any other code goes to
                        // onLoginFailed with the response.
                        if (userResponse.isSuccessful()) {
                            if (listener != null) {
                                listener.onLoginSuccess(userResponse, unionId);
                            }
                        } else {
                            if (userResponse.rCode == BIND_REQUIRED_CODE) {
                                ThirdLoginBindBean thirdLoginBindBean = new ThirdLoginBindBean();
                                thirdLoginBindBean.openId = openId;
                                thirdLoginBindBean.unionId = unionId;
                                thirdLoginBindBean.weChatName = WeChatLoginHelper.this.weChatName;
                                thirdLoginBindBean.weChatAvatarUrl = WeChatLoginHelper.this.weChatAvatarUrl;
                                if (listener != null) {
                                    listener.onBindRequired(thirdLoginBindBean);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onLoginFailed(userResponse);
                                }
                            }
                        }
                    }
                });
    }
}
