package com.sylera.user.impl;

import android.text.TextUtils;

import com.zaltenex.android.hqdns.exception.HqHttpException;
import com.google.gson.Gson;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.exception.NetworkException;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.Hash;
import com.lorlanex.android.platform.utils.Utils;
import com.sylera.user.IUserApi;
import com.sylera.user.entity.BaseUserRequestBean;
import com.sylera.user.entity.BindThirdUserReqBean;
import com.sylera.user.entity.DevTokenReqBean;
import com.sylera.user.entity.GetMobileBean;
import com.sylera.user.entity.ThirdAddInfoBean;
import com.sylera.user.entity.ThirdOpenIdBean;
import com.sylera.user.entity.TokenLoginReqBean;
import com.sylera.user.entity.UserAppActivateReqBean;
import com.sylera.user.entity.UserAuthSecTokenReqBean;
import com.sylera.user.entity.UserBindPhoneReqBean;
import com.sylera.user.entity.UserCheckExistReqBean;
import com.sylera.user.entity.UserLoginReqBean;
import com.sylera.user.entity.UserRegisterReqBean;
import com.sylera.user.entity.UserSecLoginReqBean;
import com.sylera.user.entity.UserSendSmsCodeReqBean;
import com.sylera.user.entity.UserThirdLoginReqBean;
import com.sylera.user.entity.UserUpdateInfoRequestBean;
import com.sylera.user.entity.UserUpdateIntentCourseRequestBean;
import com.sylera.user.response.GetMobileRes;
import com.sylera.user.response.ThirdUserResponse;
import com.sylera.user.response.UserBaseRes;
import com.sylera.user.response.UserResponseRes;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * All fields are set only in the constructor and are never reassigned, while each call builds its
 * own request bean and Gson instance. One instance can therefore serve many calls without carrying
 * request state between them.
 */
public class UserApiClientImpl implements IUserApi {
    /**
     * Appended after "|" to each request's JSON before SHA-1 hashing, and placed first in
     * getPhoneNumber's MD5 signature.
     */
    private String signKey;
    /**
     * Read only inside sendSmsCode, where it is mixed into the sigKey hash.
     */
    private String secret;
    private String userAgent;
    private String deviceId;
    /**
     * The "2" default is always replaced in the constructor by the decimal string of the int
     * argument. fillBaseRequest and getPhoneNumber parse it back into a number.
     */
    private String orgId = "2";
    private String model;
    private String deviceInfo;
    private String appVersion;
    private String host;
    private String appId;
    private OkHttpClient httpClient;

    /**
     * Stores configuration only and makes no network calls. httpClient carries every request, host
     * is the URL host for executePost, secret feeds only the SMS signature, and signKey signs
     * every request.
     */
    public UserApiClientImpl(OkHttpClient httpClient,
                             String host,
                             String userAgent,
                             String deviceId,
                             String model,
                             int orgId,
                             String appVersion,
                             String deviceInfo,
                             String appId,
                             String secret,
                             String signKey) {
        this.httpClient = httpClient;
        this.host = host;
        // Escaped once here because every request from newRequestBuilder reuses this value as its
        // User-Agent header.
        this.userAgent = Utils.escapeHeaderValue(userAgent);
        this.deviceId = deviceId;
        this.model = model;
        this.orgId = String.valueOf(orgId);
        this.deviceInfo = deviceInfo;
        this.appVersion = appVersion;
        this.appId = appId;
        this.secret = secret;
        this.signKey = signKey;
    }


    /**
     * Stamps the common fields that every request carries. reqSeq and uTime share one
     * currentTimeMillis reading, so a call at 1700000000123 ms sends 1700000000123 in both. It
     * must run before gson.toJson, because the JSON string is what gets signed and sent.
     */
    private void fillBaseRequest(BaseUserRequestBean base) {
        long currentTime = System.currentTimeMillis();
        base.appid = appId;
        base.platform = "and";
        base.orgid = Long.valueOf(orgId);
        base.appVer = appVersion;

        base.reqSeq = currentTime;
        base.uTime = currentTime;
    }

    /**
     * Base builder for executePost requests. It sets the constructor's User-Agent and a fixed Host
     * header of api.example, which does not depend on the host field used to build the URL;
     * getPhoneNumber does not use this builder.
     */
    private Request.Builder newRequestBuilder() {
        return new Request.Builder()
                .header("User-Agent", userAgent)
                .header("Host", "api.example");
    }

    /**
     * 使用用户名(手机号)和密码登录, 登录成功后返回用户信息
     *
     * @param uinfo 用户名或手机号
     * @param pwd   登录密码
     * @return 用户信息
     */
    @Override
    public UserResponseRes loginByPassword(String uinfo, String pwd) throws Exception {
        Gson gson = new Gson();

        UserLoginReqBean request = new UserLoginReqBean();
        fillBaseRequest(request);
        request.uinfo = uinfo;

        // Only the SHA-1 of the password is placed in the request; the plain pwd is not written to
        // any bean field.
        request.sha1Pwd = Hash.sha1(pwd);

        request.deviceId = deviceId;
        request.deviceInfo = deviceInfo;
        request.model = model;
        // traceInfo takes StatAgent's session id as it stands at call time; see buildTraceInfo.
        request.traceInfo = buildTraceInfo();

        String reqData = gson.toJson(request);
        // The signature covers the exact JSON string that executePost sends as reqData, so
        // changing the bean or re-serializing it after this point would make reqData and reqSign
        // disagree. For example, reqData {"uinfo":"x"} with signKey k is signed as SHA-1 of
        // {"uinfo":"x"}|k.
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        // Runs on the calling thread and blocks until the HTTP response arrives; I/O failures come
        // out of execute as exceptions.
        Response response = executePost("/user/v1/login", reqData, reqSign);
        return parseResponse(response, UserResponseRes.class);
    }

    /**
     * 使用用户名(手机号)和密码登录, 登录成功后返回用户信息(异步)
     *
     * @param uinfo 用户名或手机号
     * @param pwd   登录密码
     * @return 用户信息
     */
    @Override
    public Observable<UserResponseRes> loginByPasswordAsync(final String uinfo, final String pwd) {
        // Defers the whole blocking loginByPassword to subscription time. Each subscriber
        // therefore builds a fresh request with new timestamps on its own thread, and any
        // exception, including NetworkException from parseResponse, goes to onError.
        return Observable.create(new Observable.OnSubscribe<UserResponseRes>() {
            @Override
            public void call(Subscriber<? super UserResponseRes> subscriber) {
                try {
                    UserResponseRes response = loginByPassword(uinfo, pwd);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 发送短信验证码接口
     *
     * @param phoneNumber 手机号码
     */
    @Override
    public Observable<UserResponseRes> sendSmsCode(String phoneNumber, long uid, String optStr) {
        Gson gson = new Gson();

        UserSendSmsCodeReqBean request = new UserSendSmsCodeReqBean();
        fillBaseRequest(request);

        // This is a second clock reading, separate from the one in fillBaseRequest, and it feeds
        // both sigKey and smsTime so the two always match. For example, orgId "2", appId "a",
        // phone "13800000000", secret "s" and time 1000 hash the string "2aand13800000000s1000".
        long currentTime = System.currentTimeMillis();
        // The phone takes precedence, so uid is ignored whenever phoneNumber is non-empty. With an
        // empty phone and uid 0, none of phone, uid or sigKey is set, and the request is still
        // sent.
        if (!TextUtils.isEmpty(phoneNumber)) {
            request.phone = phoneNumber;
            request.sigKey = Hash.sha1(orgId + appId + "and" + phoneNumber + secret + currentTime);
        } else if (uid != 0){
            request.uid = uid;
            request.sigKey = Hash.sha1(orgId + appId + "and" + uid + secret + currentTime);
        }
        request.smsTime = currentTime;
        request.optStr = optStr;
        request.traceInfo = buildTraceInfo();

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);

        // Unlike loginByPasswordAsync, the bean, timestamps and signature are built now, when the
        // method is called. The returned Observable resends the same reqData and reqSign on every
        // subscription.
        return postRequest("/user/v1/sendSmsCode", reqData, reqSign);
    }

    /**
     * 注册
     */
    @Override
    public Observable<UserResponseRes> register(String pwd,
                                                String phone,
                                                String verifyCode,
                                                int intentId,
                                                int chid) {
        Gson gson = new Gson();

        UserRegisterReqBean request = new UserRegisterReqBean();
        fillBaseRequest(request);

        request.phone = phone;
        request.sha1Pwd = Hash.sha1(pwd);
        request.smsCode = verifyCode;
        request.deviceId = deviceId;
        request.deviceInfo = deviceInfo;
        request.model = model;
        // chid is sent only when positive; 0 or a negative value leaves the field untouched by
        // this method.
        if (chid > 0) {
            request.chid = chid;
        }
        // -1 leaves sortID unset; any other value, for example 5, is sent as the string "5".
        if (intentId != -1) {
            request.sortID = String.valueOf(intentId);
        }
        request.traceInfo = buildTraceInfo();

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        return postRequest("/user/v1/register", reqData, reqSign);
    }

    /**
     * 检查号码是否存在
     */
    @Override
    public Observable<UserResponseRes> checkUser(String phone) {
        Gson gson = new Gson();

        UserCheckExistReqBean request = new UserCheckExistReqBean();
        fillBaseRequest(request);
        request.phone = phone;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);

        return postRequest("/user/v1/checkUser", reqData, reqSign);
    }

    /**
     * 手机号码绑定
     */
    @Override
    public Observable<UserResponseRes> bindPhone(long uid, String phone, String smsCode, String token) {
        Gson gson = new Gson();

        UserBindPhoneReqBean request = new UserBindPhoneReqBean();
        fillBaseRequest(request);
        request.uid = uid;
        request.phone = phone;
        request.smsCode = smsCode;
        request.token = token;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        return postRequest("/user/v1/bindPhone", reqData, reqSign);
    }

    /**
     * 更新学习方向
     */
    @Override
    public Observable<UserResponseRes> updateIntentCourse(long uid, String token, String sortId) {
        Gson gson = new Gson();

        UserUpdateIntentCourseRequestBean request = new UserUpdateIntentCourseRequestBean();
        fillBaseRequest(request);
        request.uid = uid;
        request.token = token;
        request.sortId = sortId;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        // Uses the same /user/v1/updateUserInfo path as updateUserInfo; the two requests differ
        // only in which bean fields are filled.
        return postRequest("/user/v1/updateUserInfo", reqData, reqSign);
    }

    /**
     * 修改用户信息接口
     */
    @Override
    public Observable<UserResponseRes> updateUserInfo(long uid, String token, String nickName, String faceUrl) {
        Gson gson = new Gson();

        UserUpdateInfoRequestBean request = new UserUpdateInfoRequestBean();
        fillBaseRequest(request);
        request.uid = uid;
        request.token = token;
        request.nickName = nickName;
        request.faceUrl = faceUrl;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        return postRequest("/user/v1/updateUserInfo", reqData, reqSign);
    }

    //////////////////////////////////////// 安全环境 ///////////////////////////////////////////

    /**
     * 提交加密后的原始串，重新生成业务token
     */
    @Override
    public Observable<UserResponseRes> authSecToken(long uid, String deviceId, String secToken) {
        Gson gson = new Gson();

        UserAuthSecTokenReqBean request = new UserAuthSecTokenReqBean();
        fillBaseRequest(request);
        request.uid = uid;
        // This deviceId is the parameter, which shadows the field, so the caller's value is sent
        // rather than the constructor's. secLogin below does the same.
        request.deviceId = deviceId;
        request.secToken = secToken;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        return postRequest("/sec/v1/authSecToken", reqData, reqSign);
    }

    /**
     * 安全登录
     */
    @Override
    public Observable<UserResponseRes> secLogin(long uid, String deviceId, String secInfo) {
        Gson gson = new Gson();

        UserSecLoginReqBean request = new UserSecLoginReqBean();
        fillBaseRequest(request);
        request.uid = uid;
        request.deviceId = deviceId;
        request.secInfo = secInfo;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        return postRequest("/sec/v1/secLogin", reqData, reqSign);
    }

    /**
     * 获取解密token
     */
    @Override
    public Observable<UserResponseRes> getDevToken(long uid, String token) {
        Gson gson = new Gson();

        DevTokenReqBean request = new DevTokenReqBean();
        fillBaseRequest(request);
        request.uid = uid;
        request.token = token;
        // Unlike authSecToken and secLogin, this sends the constructor's deviceId and model.
        request.deviceId = deviceId;
        request.model = model;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        return postRequest("/user/v1/getDevToken", reqData, reqSign);
    }

    /**
     * 根据 deviceToken 登录接口 异步
     *
     * @param uid   用户id
     */
    @Override
    public Observable<UserResponseRes> tokenLoginAsync(final long uid, final String token) {
        // Uses the same deferral as loginByPasswordAsync: tokenLogin runs blocking at subscription
        // time, and any exception it throws becomes onError.
        return Observable.create(new Observable.OnSubscribe<UserResponseRes>() {
            @Override
            public void call(Subscriber<? super UserResponseRes> subscriber) {
                try {
                    subscriber.onNext(tokenLogin(uid, token));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 根据 deviceToken 登录接口
     *
     * @param uid   用户id
     * @param token token
     * @return 用户信息
     */
    @Override
    public UserResponseRes tokenLogin(long uid, String token) throws Exception {
        Gson gson = new Gson();

        TokenLoginReqBean request = new TokenLoginReqBean();
        fillBaseRequest(request);
        request.uid = uid;
        // The token argument is sent under the devToken field name.
        request.devToken = token;
        request.deviceId = deviceId;
        request.model = model;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        Response response = executePost("/user/v1/tokenLogin", reqData, reqSign);
        return parseResponse(response, UserResponseRes.class);
    }

    /**
     * 使用短信验证码登录接口
     */
    @Override
    public Observable<UserResponseRes> loginBySmsCode(String uinfo, String smsCode, int chid) {
        Gson gson = new Gson();

        UserLoginReqBean request = new UserLoginReqBean();
        fillBaseRequest(request);

        request.uinfo = uinfo;
        request.smsCode = smsCode;
        // Sets smsReg to 1 and fills smsCode instead of sha1Pwd, on the same /user/v1/login path
        // that loginByPassword uses. When smsCode is null, Gson's default serialization drops it,
        // so reqData then has no smsCode key.
        request.smsReg = 1;

        request.deviceId = deviceId;
        request.deviceInfo = deviceInfo;
        request.model = model;
        request.traceInfo = buildTraceInfo();
        if (chid > 0) {
            request.chid = chid;
        }

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);

        return postRequest("/user/v1/login", reqData, reqSign);
    }

    @Override
    public Observable<UserBaseRes> appActivate(String appChannel) {
        Gson gson = new Gson();

        UserAppActivateReqBean request = new UserAppActivateReqBean();
        fillBaseRequest(request);

        request.appChannel = appChannel;
        request.deviceId = deviceId;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);

        // Goes through the generic variant because this reply decodes into UserBaseRes rather than
        // UserResponseRes.
        return postRequestWithType("/user/v1/appActivate", reqData, reqSign, UserBaseRes.class);
    }

    /**
     * 根据第三方授权信息登录接口(异步)
     *
     * @param source 第三方渠道
     * @param srv    服务名
     * @param openId 授权返回的 openId
     * @return 用户信息
     */
    @Override
    public Observable<UserResponseRes> thirdLoginAsync(
            final int source, final String srv, final String openId) {
        // Runs the blocking thirdLogin at subscription time; a failure in building, sending or
        // parsing the request reaches the subscriber through onError.
        return Observable.create(new Observable.OnSubscribe<UserResponseRes>() {
            @Override
            public void call(Subscriber<? super UserResponseRes> subscriber) {
                try {
                    subscriber.onNext(thirdLogin(source, srv, openId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 根据第三方授权信息登录接口
     *
     * @param source 第三方渠道
     * @param srv    服务名
     * @param openId 授权返回的 openId
     * @return 用户信息
     */
    @Override
    public UserResponseRes thirdLogin(int source, String srv, String openId) throws Exception {
        Gson gson = new Gson();

        UserThirdLoginReqBean request = new UserThirdLoginReqBean();
        fillBaseRequest(request);

        request.source = source;
        request.srvName = srv;
        request.openId = openId;
        request.deviceId = deviceId;
        request.model = model;
        request.traceInfo = buildTraceInfo();

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);
        Response response = executePost("/user/v1/thirdLogin", reqData, reqSign);
        return parseResponse(response, UserResponseRes.class);
    }

    /**
     * 绑定第三方账号的接口
     */
    @Override
    public Observable<ThirdUserResponse> bindThirdUser(String token, long uid, List<ThirdOpenIdBean> thirdopenid, ThirdAddInfoBean thirdAddInfo) {
        Gson gson = new Gson();

        BindThirdUserReqBean request = new BindThirdUserReqBean();

        fillBaseRequest(request);

        request.token = token;
        request.uid = uid;
        request.thirdOpenid = thirdopenid;
        request.thirdAddInfo = thirdAddInfo;

        String reqData = gson.toJson(request);
        String reqSign = Hash.sha1(reqData + "|" + signKey);

        // Goes through the generic variant so the reply decodes into ThirdUserResponse.
        return postRequestWithType("/user/v1/bindThirdUser", reqData, reqSign, ThirdUserResponse.class);
    }

    //////////////////////////////////////// POST REQUEST ///////////////////////////////////////////

    private Observable<UserResponseRes> postRequest(final String path,
                                                    final String reqData,
                                                    final String reqSign) {
        // Shortcut for the common UserResponseRes reply type.
        return postRequestWithType(path, reqData, reqSign, UserResponseRes.class);
    }

    /**
     * Wraps one executePost plus parseResponse in an Observable, and nothing is sent until
     * subscription. Each subscription posts the same precomputed reqData and reqSign again. A
     * non-2xx status, an I/O failure or a parse error all end in onError, and onCompleted follows
     * onNext only on success.
     */
    private <T> Observable<T> postRequestWithType(final String path,
                                                  final String reqData,
                                                  final String reqSign,
                                                  final Class<T> clazz) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    Response response = executePost(path, reqData, reqSign);
                    T result = parseResponse(response, clazz);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private <T> T parseResponse(Response response, Class<T> clazz) throws Exception {
        // For a non-2xx status, this closes the response to release the connection, then throws
        // with the HTTP code and message, which are still readable after close.
        if (!response.isSuccessful()) {
            response.close();
            throw new NetworkException(response.code(), response.message());
        }
        // string() reads the whole body and closes it, so the body cannot be read a second time.
        String body = response.body().string();
        Gson gson = new Gson();
        return gson.fromJson(body, clazz);
    }

    private Response executePost(String path, String reqData, String reqSign) throws Exception {

        // Form-encoded with exactly two fields; the JSON travels as the reqData form value and is
        // URL-encoded by FormBody.
        RequestBody body = new FormBody.Builder()
                .add("reqData", reqData)
                .add("reqSign", reqSign)
                .build();

        // Always uses HTTPS to the configured host. encodedPath treats path as already encoded and
        // requires a leading "/", which every literal path passed here has.
        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host(host)
                .encodedPath(path)
                .build();

        Request request = newRequestBuilder()
                .post(body)
                .url(url)
                .header("Accept-Charset", "utf-8")
                .build();

        // Synchronous execute blocks the current thread, so the Observable methods do their
        // network work on the subscribing thread.
        return httpClient.newCall(request).execute();
    }

    /**
     * Called while the bean is being filled, so the session id recorded is the one current at that
     * moment.
     */
    private String buildTraceInfo() {
        String sid = StatAgent.getSessionId();
        return "sadid=" + sid;
    }

    //////////////////////////////////////// 一键登录 ////////////////////////////////////

    /**
     * 根据accessToken获取手机号码
     */
    public Observable<GetMobileRes> getPhoneNumber(String accessToken) {
        // This endpoint uses seconds, not milliseconds: 1700000000123 ms becomes 1700000000. The
        // same value fills reqTime, reqSeq and the signature.
        long time = System.currentTimeMillis() / 1000;
        String mediatype = "application/json";

        GetMobileBean bean = new GetMobileBean();
        bean.setAppId(appId);
        bean.setOrgId(Integer.valueOf(orgId));
        bean.setPlatform("and");
        bean.setReqTime(time);
        bean.setReqSeq(time);

        GetMobileBean.DataBean data = new GetMobileBean.DataBean();
        data.setAccessToken(accessToken);
        data.setOptUser(appId);
        data.setAppId(appId);
        data.setPlatform("and");
        bean.setData(data);

        // The MD5 signature covers only signKey, appId, the platform string and time joined with
        // "|", as in k|a|and|1700000000; the JSON body is not part of it.
        String reqSign = Hash.md5(signKey + "|" + appId + "|" + "and" + "|" + time);
        bean.setReqSign(reqSign);

        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse(mediatype), json);
        // Uses a fixed URL on api.example rather than the host field. The request is built with a
        // plain Request.Builder, so it gets no User-Agent or Host header from newRequestBuilder.
        String url = "https://api.example/newuser/v1/getPhoneNumber";
        Request request = new Request.Builder().post(body).url(url).build();
        // The Request is built once here, and each subscription executes it again through
        // requestPhoneNumber.
        return Observable.create(subscriber -> {
            requestPhoneNumber(request, gson, subscriber);
        });
    }

    /**
     * Blocks on the call and reports one outcome to the subscriber: onNext then onCompleted for a
     * 2xx reply, otherwise onError. Non-2xx replies become HqHttpException rather than the
     * NetworkException that parseResponse throws.
     */
    private void requestPhoneNumber(Request request, Gson gson, Subscriber subscriber) {
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String bodyJson = response.body().string();
                GetMobileRes mobileRes = gson.fromJson(bodyJson, GetMobileRes.class);
                subscriber.onNext(mobileRes);
                subscriber.onCompleted();
            } else {
                response.close();
                subscriber.onError(new HqHttpException(response.code(), response.message()));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    @Override
    public Observable<UserResponseRes> loginByAccessToken(String accessToken, int chid) {
        // Runs in sequence: the phone lookup must finish before the login starts, and an error
        // from getPhoneNumber skips the login entirely.
        return getPhoneNumber(accessToken).flatMap(mobileRes -> {
            return loginWithPhoneNumber(chid, mobileRes);
        });
    }

    /**
     * Maps a lookup reply to either an error Observable or the SMS-code login Observable.
     */
    private Observable loginWithPhoneNumber(int chid, GetMobileRes res) {
        // Rejects the reply when isSuccessful is false, data is null, or data's phone number is
        // empty, wrapping the reply's message in HqException.
        if (!res.isSuccessful() || res.getData() == null
                 || TextUtils.isEmpty(res.getData().getPhoneNumber())) {
            return Observable.error(new HqException(res.getMessage()));
        }
        // Passes res.getMobile() as uinfo and null as the SMS code, so loginBySmsCode posts to
        // /user/v1/login with smsReg 1 and no smsCode key.
        return loginBySmsCode(res.getMobile(), null, chid);
    }
}
